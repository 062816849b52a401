/*
 * Declares one public constant, _all, whose value is zero.
 */
package app.belsavan.barometerandaltimeter;

public class BR {
  public static final int _all = 0;
}
