/*
 * Six private static string fields hold payment-source names, and each field's value is the same
 * text as the field's own name.
 */
package com.jalnora.patient.model.enumtype;

public class KongTangPaymentSource {
    private static String free = "free";
    private static String wechat = "wechat";
    private static String alipay = "alipay";
    private static String kongtang = "kongtang";
    private static String packageDoc = "packageDoc";
    private static String privateDoc = "privateDoc";
}
