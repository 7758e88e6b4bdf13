/*
 * Suspension state for executeMain on LaunchPing. Its fields hold intermediate values that must
 * survive across suspension points, and label records where execution resumes.
 */
package app.imageloader;

import ap.d_2;
import ap.f;
import s.o_2;
import app.result.h_2;
import app.result.i_2;

@f(c = "coil.RealImageLoader", f = "RealImageLoader.kt", l = {286, 175, 294, 296, 311, 328, 339}, m = "executeMain")
public final class ExecuteMainContinuation extends d_2 {
    public int savedCount;
    public final LaunchPing loader;
    public i_2.a_2 resultBuilder;
    public Object stage8Value;
    public Object stage7Value;
    public Object stage6Value;
    public o_2 stage5Value;
    public Object stage4Value;
    public Object stage3Value;
    public Object stage2Value;
    public Object stage1Value;
    public Object result;
    public h_2 stage9Value;
    public int label;

    public ExecuteMainContinuation(LaunchPing loader, d_2 completion) {
        super(completion);
        this.loader = loader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Keeps the value delivered on resumption. It then sets the sign bit of label while
        // leaving the resume position in the lower bits, and re-enters executeMain with this
        // object as the continuation.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return LaunchPing.executeMain(this.loader, null, 0, this);
    }
}
