package com.evvarel.game.platformer.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

public class MyIconDialog extends Dialog {
    /**
     * The icon is the first cell of the content table, so text added later sits to its right.
     */
    public MyIconDialog(String title, Skin skin, String windowStyleName, Image icon) {
        super(title, skin, windowStyleName);
        getContentTable().add(icon);
    }

    /**
     * Every label added through this overload is center-aligned.
     */
    @Override
    public Dialog text(String text, Label.LabelStyle labelStyle) {
        Label label = new Label(text, labelStyle);
        label.setAlignment(Align.center);
        return text(label);
    }
}
