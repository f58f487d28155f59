// Stand-in for the Unity engine's UnityPlayer: the engine cannot be had here, so a message to a
// game object is printed as one line instead of being delivered.
package com.unity3d.player;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
