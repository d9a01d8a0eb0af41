/*
 * Shows a modal defeat dialog and places shop, restart and map images plus a pair of lives labels
 * directly on the game's UI stage, at positions computed from the given x and y. The overridden
 * setVisible keeps those stage actors in step with the window, and the close button hides them all
 * through it. askBuy asks yes/no for a potion id. buy then deducts gems from game.progress, adds a
 * life or a pot, and saves. If gems fall short, it offers openCashShop instead.
 */
package com.evvarel.game.platformer.screens;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class DefeatWindow extends Dialog {

    /**
     * These sizes are only used to lay out the external stage actors relative to
     * DEFEAT_WINDOW_X/Y; nothing shown sets the dialog's own size from them.
     */
    public static final float DEFEAT_WINDOW_WIDTH = 550f;
    public static final float DEFEAT_WINDOW_HEIGHT = 450f;
    /**
     * Assigned from the constructor's x and y before createContent reads them, so changing them
     * later does not move actors already placed.
     */
    public float DEFEAT_WINDOW_X = 0f;
    public float DEFEAT_WINDOW_Y = 0f;

    private Image restartImage;
    private Image mapImage;
    private Image shopImage;
    private Label livesLabel;
    private Label livesTextLabel;

    private Image closeButton;

    private PlatformerGame game;
    private Skin skin;

    public DefeatWindow(PlatformerGame game, String title, Skin skin, float x, float y) {
        super("", skin);
        this.skin = skin;
        this.setModal(true);



        this.game = game;
        this.DEFEAT_WINDOW_X = x;
        this.DEFEAT_WINDOW_Y = y;

        createContent();
    }

    private void createContent() {

        shopImage = new Image(game.getAssets().gemshopTex);
        // All three images share y = Y - 50 and are centred at 25%, 50% and 75% of the width; for
        // example, the shop image's centre lands at X + 412.5.
        shopImage.setPosition(DEFEAT_WINDOW_X + DEFEAT_WINDOW_WIDTH * 0.75f - shopImage.getWidth()*0.5f ,DEFEAT_WINDOW_Y - 50);
        shopImage.setVisible(false);

        restartImage = new Image(game.getAssets().restartTex);
        restartImage.setPosition(DEFEAT_WINDOW_X + DEFEAT_WINDOW_WIDTH * 0.5f - restartImage.getWidth()*0.5f, DEFEAT_WINDOW_Y - 50);
        restartImage.setVisible(false);

        mapImage = new Image(game.getAssets().mapTex);
        mapImage.setPosition(DEFEAT_WINDOW_X + DEFEAT_WINDOW_WIDTH * 0.25f - mapImage.getWidth()*0.5f, DEFEAT_WINDOW_Y - 50);
        mapImage.setVisible(false);

        Label.LabelStyle scoreLabelStyle = new Label.LabelStyle();
        scoreLabelStyle.background = skin.getDrawable("label-blue");
        scoreLabelStyle.font = game.getAssets().smallTextFont;

        Label.LabelStyle textLabelStyle = new Label.LabelStyle();
        textLabelStyle.background = skin.getDrawable("label-bg2");
        textLabelStyle.font = game.getAssets().smallTextFont;

        livesLabel = new Label("Lives", scoreLabelStyle);
        livesLabel.setVisible(false);
        livesLabel.setSize(110,50);
        // x works out to X + 96.25 + 21 = X + 117.25, which puts this 110 by 50 tag inside the
        // wider value label that starts at X + 96.25.
        livesLabel.setPosition(DEFEAT_WINDOW_X + 0.175f*DEFEAT_WINDOW_WIDTH + 21f,DEFEAT_WINDOW_Y + 175f);

        livesTextLabel = new Label("     1544", textLabelStyle);
        livesTextLabel.setVisible(false);
        livesTextLabel.setAlignment(Align.center);
        // The label is 0.65 × 550 = 357.5 wide and 60 tall, and sits 4 lower than livesLabel, so
        // it spans y from Y+171 to Y+231 around the tag's Y+175 to Y+225.
        livesTextLabel.setSize(0.65f*DEFEAT_WINDOW_WIDTH,60);

        livesTextLabel.setPosition(DEFEAT_WINDOW_X + 0.175f*DEFEAT_WINDOW_WIDTH,DEFEAT_WINDOW_Y + 175f - 4f);

        // These actors go straight onto the UI stage, not into the dialog, so they use stage
        // coordinates and setVisible below shows and hides them with the window.
        game.gameWorldScreen.getUiStage().stage.addActor(shopImage);
        game.gameWorldScreen.getUiStage().stage.addActor(restartImage);
        game.gameWorldScreen.getUiStage().stage.addActor(mapImage);

        // It is added before livesLabel so the tag draws on top of this background label.
        game.gameWorldScreen.getUiStage().stage.addActor(livesTextLabel);
        game.gameWorldScreen.getUiStage().stage.addActor(livesLabel);


        shopImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.gameWorldScreen.getUiStage().showGemShopWindow();
            }
        });

        closeButton = new Image(game.getAssets().closeTex);
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                System.out.println("close pressed");
                closeWindow();
            }
        });

        // The button is sized to 115 by 115 in the title row, and its negative right and top
        // padding pulls it toward the top-right corner.
        getTitleTable().add(closeButton).size(115,115).padRight(-107).padTop(-32);
    }

    protected void addMore(int itemId) {
    }

    protected void askBuy(final int id, final int cost) {
        String str = "";
        // An id that matches none of these leaves the prompt text empty, but the dialog still
        // appears.
        if(id == Globals.POTION_HP_1) str = "Buy Small Health Pot for 5 Gems?";
        else if(id == Globals.POTION_HP_3) str = "Buy Large Health Pot for 10 Gems?";
        else if(id == Globals.POTION_EXTRA_LIFE) str = "Buy Extra Life for 15 Gems?";
        else if(id == Globals.POTION_FLY) str = "Buy Jump Pot for 10 Gems?";
        else if(id == Globals.POTION_INVULN) str = "Buy Invulnerability Pot for 10 Gems?";
        else if(id == Globals.POTION_SPEED) str = "Buy Speed Pot for 10 Gems?";


        Dialog dialog = new Dialog("", skin, "dialog") {
            // result receives the object given to button or key: true from Yes or Enter, false
            // from No or Escape. Only true continues to buy with the captured id and cost.
            protected void result (Object object) {
                if((Boolean) object){
                    buy(id, cost);
                }
            }
        };
        dialog.text("\n\n"+str+"\n\n").button("Yes", true).button("No", false).key(Input.Keys.ENTER, true).key(Input.Keys.ESCAPE, false).show(getStage());

    }

    protected void buy(final int id, final int cost) {
        // The comparison is strict, so exactly enough gems succeeds; for example, 10 gems buys a
        // 10-gem item and leaves 0.
        if(game.progress.gems < cost) {

            Dialog dialog = new Dialog("", skin, "dialog") {
                protected void result (Object object) {
                    if((Boolean) object){
                        openCashShop();
                    }
                }
            };
            dialog.text("\n\nNot enough Gems!\nDo you want to get more Gems?\n\n").button("Yes", true).button("No", false).key(Input.Keys.ENTER, true).key(Input.Keys.ESCAPE, false).show(getStage());

        } else {
            game.progress.gems -= cost;
            // id 99 stands for an extra life, any other id indexes a pot
            if(id == Globals.POTION_EXTRA_LIFE) {
                game.progress.lives++;
                game.gameWorldScreen.getUiStage().updateLives(game.progress.lives);
            } else {
                game.progress.pots[id]++;
            }

            // Progress is saved only after a purchase; the shortfall branch changes nothing.
            game.progress.saveProgress();
        }
    }

    protected void openCashShop() {
        // Each call builds a new window, replaces the game.cashShopWindow reference, and sizes it
        // to the UI stage's full actual area from the origin.
        game.cashShopWindow = new CashShopWindow(game, "", game.getAssets().skin);
        game.cashShopWindow.setSize(game.gameWorldScreen.getUiStage().actualWidth,game.gameWorldScreen.getUiStage().actualHeight);
        game.cashShopWindow.setPosition(0, 0);
        game.cashShopWindow.setVisible(true);
        game.gameWorldScreen.getUiStage().stage.addActor(game.cashShopWindow);
    }

    private void closeWindow() {
        this.setVisible(false);
        // Clearing modal lets input reach other stage actors again once the window is hidden.
        setModal(false);
    }

    @Override
    public void setVisible(boolean visible) {
        // The flag is copied to the five stage actors, because they are not children of the dialog
        // and would otherwise stay visible.
        super.setVisible(visible);
        shopImage.setVisible(visible);
        restartImage.setVisible(visible);
        mapImage.setVisible(visible);
        livesTextLabel.setVisible(visible);
        livesLabel.setVisible(visible);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Clipping is on only for this draw, so children are cut at the window bounds, then it is
        // switched off again.
        setClip(true);
        super.draw(batch, parentAlpha);
        setClip(false);
    }
}
