/*
 * Single-method callback that receives an InitReturnCode result.
 */
package app.welbevel;

import app.core.InitReturnCode;

public interface ValidationListener {
    void onResult(InitReturnCode result);
}
