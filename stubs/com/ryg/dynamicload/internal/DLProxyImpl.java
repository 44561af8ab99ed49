// Stand-in for com.ryg.dynamicload.internal.DLProxyImpl: holds the plug-in proxy interface that reports the target package.
package com.ryg.dynamicload.internal;

public class DLProxyImpl {

    public interface DLProxy {
        String getTargetPackageName();
    }
}
