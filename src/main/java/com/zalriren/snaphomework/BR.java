package com.zalriren.snaphomework;

/**
 * Ids of the variables the data-binding layouts declare, the same numbers that
 * DataBinderMapperImpl names and the bindings pass to setVariable and notifyPropertyChanged.
 * Id 0 stands for every variable of a binding.
 */
public class BR {
  public static final int _all = 0;

  public static final int adapter = 1;

  public static final int clickListener = 2;

  public static final int doneVisibilty = 3;

  public static final int mView = 4;

  public static final int sportsModel = 5;

  public static final int titleModel = 6;
}
