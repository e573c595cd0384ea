// Stand-in for the desugar runtime helper ThrowableExtension, which no registry serves: only the
// member this app calls. It prints the stack trace of the throwable.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
