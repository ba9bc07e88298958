/*
 * Integer ids for bindable variable names, starting at _all = 0; DataBinderMapperImpl maps the
 * same ids back to their names.
 */
package arl.terminal.marinelogger;

/**
 * DataBinding lookup class
 */
public class BR {
    public static final int _all = 0;

    public static final int arlInitialSyncViewModel = 1;

    public static final int arlPairViewModel = 2;

    public static final int arlAboutViewModel = 3;

    public static final int viewModel = 4;

}
