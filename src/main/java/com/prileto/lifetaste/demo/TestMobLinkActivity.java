/*
 * Shows a layout and, when a scene is handed back through the SceneRestorable callback, prints the
 * scene's id and type parameters and its source and path to standard output.
 */
package com.prileto.lifetaste.demo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.prileto.lifetaste.R;

public class TestMobLinkActivity extends AppCompatActivity implements SceneRestorable{


    @Override
    public void onReturnSceneData(Scene scene) {
        //获取场景对应需要的key，例如“id”，“type”
        Object id = scene.params.get("id");
        Object type = scene.params.get("type");

        //以及获取场景的来源和路径
        Object source = scene.source;
        Object formtype = scene.path;

        // The dashed prefix makes these lines easy to spot in the log.
        System.out.println("---------------"+id);
        System.out.println("---------------"+type);

        System.out.println("---------------"+source);
        System.out.println("---------------"+formtype);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zlan_test_moblink);
    }
}
