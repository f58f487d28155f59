// Stand-in for the Chartboost SDK's delegate (obfuscated as b_2), with the callbacks the adapter
// implements.
package com.chartboost.sdk;

public abstract class b_2 {
    public abstract boolean a(String location);

    public abstract boolean b(String location);

    public abstract void c(String location);

    public abstract void a(String location, com.chartboost.sdk.b.a_2.b_2 error);

    public abstract void d(String location);

    public abstract void e(String location);

    public abstract void f(String location);

    public abstract void g(String location);

    public abstract void h(String location);

    public abstract void a(String location, com.chartboost.sdk.b.a_2.a_3 error);

    public abstract boolean i(String location);

    public abstract void j(String location);

    public abstract void b(String location, com.chartboost.sdk.b.a_2.b_2 error);

    public abstract void k(String location);

    public abstract void l(String location);

    public abstract void m(String location);

    public abstract void a(String location, int reward);

    public abstract void n(String location);

    public abstract void a();
}
