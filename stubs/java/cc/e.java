// Stand-in for the IMA SDK (not served by any registry here): only the members the in-tree player calls.
package cc;

/** Playback progress in ms; c = not ready. */
public class e {
    public static final e c = new e(-1, -1);
    public final int position;
    public final int duration;
    public e(int position, int duration) { this.position = position; this.duration = duration; }
}
