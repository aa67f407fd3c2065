// Stand-in for MobLink's com.mob.moblink.Scene (the scene a link restores: path, source, params).
package com.mob.moblink;

import java.util.HashMap;

public class Scene {
    public String path;
    public String source;
    public HashMap<String, Object> params;
}
