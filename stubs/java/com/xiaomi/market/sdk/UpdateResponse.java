// Stands in for Xiaomi's market update answer (a type only here).
package com.xiaomi.market.sdk;

public class UpdateResponse {
}
