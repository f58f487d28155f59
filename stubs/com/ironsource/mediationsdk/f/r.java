// Stand-in for the ironSource SDK's rewarded video listener (obfuscated as f.r).
package com.ironsource.mediationsdk.f;

import com.ironsource.mediationsdk.d.b_2;
import com.ironsource.mediationsdk.e.l;

public interface r {
    void k_();

    void l_();

    void a_(boolean available);

    void a(l placement);

    void a_(b_2 error);

    void b(l placement);
}
