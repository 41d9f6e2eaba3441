package com.telmelia.android;

/**
 * Data binding's generated variable ids (written by hand in the generated form), with the values
 * that TemplateProfileBindingImpl notifies.
 */
public class BR {
  public static final int _all = 0;

  public static final int profile = 1;

  public static final int membershipCallback = 2;
}
