// Stand-in for the IMA SDK (not served by any registry here): only the members the in-tree player calls.
package cc;

/** Video ad player driven by the SDK. */
public interface d_2 {
    void playAd(cc.a_2 adMediaInfo);
    void pauseAd(cc.a_2 adMediaInfo);
    void stopAd(cc.a_2 adMediaInfo);
    void loadAd(cc.a_2 adMediaInfo, bc.f api);
    void addCallback(d_2.a_2 videoAdPlayerCallback);
    void removeCallback(d_2.a_2 videoAdPlayerCallback);
    e getAdProgress();
    void release();

    /** Callbacks: a = ended, b = error, c = progress, d = loaded, e = pause, f = play. */
    interface a_2 {
        void a(cc.a_2 info);
        void b(cc.a_2 info);
        void c(cc.a_2 info, e progress);
        void d();
        void e(cc.a_2 info);
        void f(cc.a_2 info);
    }
}
