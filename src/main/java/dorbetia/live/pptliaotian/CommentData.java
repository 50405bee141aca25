/*
 * A class with no fields or methods.
 */
package dorbetia.live.pptliaotian;

public class CommentData {
}
