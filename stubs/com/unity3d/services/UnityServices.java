// Stand-in for Unity Ads' UnityServices: only the error type; this stand-in raises none.
package com.unity3d.services;

public class UnityServices {
    public enum UnityServicesError {
    }
}
