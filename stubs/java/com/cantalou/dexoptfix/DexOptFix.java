// Stand-in for DexOptFix (an old-Dalvik install fix): nothing to fix here.
package com.cantalou.dexoptfix;

import android.content.Context;

public class DexOptFix {
    public static void fix(Context context) {
    }
}
