// Stand-in for MobLink's com.mob.moblink.SceneRestorable. Without MobLink no scene is ever
// restored, so onReturnSceneData is never called.
package com.mob.moblink;

public interface SceneRestorable {
    void onReturnSceneData(Scene scene);
}
