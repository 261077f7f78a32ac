/* Stand-in for the MiGu billing SDK native library libmegjb: empty, so that System.loadLibrary("megjb") finds it. */
