// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves; the (obfuscated) names are the ones the app calls.
// OnGuideChangedListener.
package com.app.hubert.guide.a;

public interface b_2 {
    /** onShowed */
    void a(com.app.hubert.guide.core.b_2 controller);

    /** onRemoved */
    void b(com.app.hubert.guide.core.b_2 controller);
}
