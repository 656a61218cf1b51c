// Stand-in for the Cocos2d-x JavaScript bridge: the engine is not rebuilt here.
// evalString prints the script on standard output, as the game would receive it.
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        System.out.println(script);
    }
}
