/*
 * A modal shop window where the player spends gems on potions or an extra life. Construction loads
 * the shop assets, then lays out six clickable item images. A click goes to askBuy, which shows a
 * yes/no dialog, and a yes goes to buy. If the player has enough gems, buy subtracts the price,
 * grants the item, refreshes the label and, outside the main menu, the in-game HUD, then saves; if
 * not, it offers more gems through openCashShop. Hiding the window releases the shop assets again.
 */
package com.evvarel.game.platformer.screens;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class GemShopWindow extends Window {

	private PlatformerGame game;
	private Skin skin;
	public Label gemLabel;
	
	private Image closeButton;

	/**
	 * True when opened from the main menu; it decides whether the in-game HUD is refreshed after a
	 * purchase and where the cash shop opens.
	 */
	private boolean mainMenu;
	
	public GemShopWindow(PlatformerGame game, String title, Skin skin, boolean mainMenu) {
		super( "" , skin, "empty");
		this.skin = skin;
		this.setModal(true);
		this.game = game;
	
		this.mainMenu = mainMenu;
		
		// Must run before createContent, which looks up every item image in the gem shop atlas
		// this call loads.
		load();
		createContent();
	}
	
	private void createContent(){
		
		Image hp1Image = new Image(this.game.getAssets().gemShopAtlas.findRegion("hp1"));
		
		hp1Image.addListener(new ClickListener(){		
			@Override
			public void clicked(InputEvent event, float x, float y) {
				System.out.println("buy pressed");
				// Each item passes its id and price together; buy charges this number, so it has
				// to match the text askBuy shows for the same id.
				askBuy(Globals.POTION_HP_1, 5);
			}
		});
		
		Image hp3Image = new Image(this.game.getAssets().gemShopAtlas.findRegion("hp3"));
		
		hp3Image.addListener(new ClickListener(){		
			@Override
			public void clicked(InputEvent event, float x, float y) {
				System.out.println("buy pressed");
				askBuy(Globals.POTION_HP_3, 10);
			}
		});
		
		Image speedImage = new Image(this.game.getAssets().gemShopAtlas.findRegion("speed"));
		
		speedImage.addListener(new ClickListener(){		
			@Override
			public void clicked(InputEvent event, float x, float y) {
				System.out.println("buy pressed");
				askBuy(Globals.POTION_SPEED, 10);
			}
		});
		
		Image jumpImage = new Image(this.game.getAssets().gemShopAtlas.findRegion("jump"));
		
		jumpImage.addListener(new ClickListener(){		
			@Override
			public void clicked(InputEvent event, float x, float y) {
				System.out.println("buy pressed");
				askBuy(Globals.POTION_FLY, 10);
			}
		});
		
		Image lifeImage = new Image(this.game.getAssets().gemShopAtlas.findRegion("life"));
		
		lifeImage.addListener(new ClickListener(){		
			@Override
			public void clicked(InputEvent event, float x, float y) {
				System.out.println("buy pressed");
				askBuy(Globals.POTION_EXTRA_LIFE, 15);
			}
		});
		
		Image invulnImage = new Image(this.game.getAssets().gemShopAtlas.findRegion("invuln"));
		
		invulnImage.addListener(new ClickListener(){		
			@Override
			public void clicked(InputEvent event, float x, float y) {
				System.out.println("buy pressed");
				askBuy(Globals.POTION_INVULN, 10);
			}
		});
		
		// The gem counter is placed absolutely rather than through the table: the icon spans x 50
		// to 114, its top 50 pixels below the main menu height, and the label starts at x 139, 25
		// pixels right of the icon.
		Image gemImage = new Image(this.game.getAssets().gemTex);
		gemImage.setPosition(50, this.game.mainMenuScreen.actualHeight - 50 - 64);
		gemImage.setSize(64, 64);
		
		this.addActor(gemImage);
		
		gemLabel = new Label(""+this.game.progress.gems, skin);
		gemLabel.setPosition(50+89, this.game.mainMenuScreen.actualHeight - 50 - 50);
		
		this.addActor(gemLabel);
		
		Table table = new Table();
		
		table.row();
		
		table.add(lifeImage).pad(25).fillY();
		table.add(hp1Image).pad(25).fillY();
		table.add(hp3Image).pad(25).fillY();
		
		table.row();
		
		table.add(speedImage).pad(25).fillY();
		table.add(jumpImage).pad(25).fillY();
		table.add(invulnImage).pad(25).fillY();
		
		this.add(table).fill();
		
		closeButton = new Image(game.getAssets().closeTex);
		closeButton.addListener(new ClickListener(){		
			@Override
			public void clicked(InputEvent event, float x, float y) {
				System.out.println("close pressed");
				closeWindow();
			}
		});
		
		
		getTitleTable().add(closeButton).size(115, 115).padRight(50).padTop(165);
		
	}
	
	/**
	 * Builds the confirmation text from the id; an unlisted id leaves the message empty, but the
	 * dialog still opens. id and cost are final so the anonymous dialog can hand them to buy.
	 */
	protected void askBuy(final int id, final int cost) {
		
		String message = "";
		if(id == Globals.POTION_HP_1) message = "Buy Small Health Pot for 5 Gems?";
		else if(id == Globals.POTION_HP_3) message = "Buy Large Health Pot for 10 Gems?";
		else if(id == Globals.POTION_EXTRA_LIFE) message = "Buy Extra Life for 15 Gems?";
		else if(id == Globals.POTION_FLY) message = "Buy Jump Pot for 10 Gems?";
		else if(id == Globals.POTION_INVULN) message = "Buy Invulnerability Pot for 10 Gems?";
		else if(id == Globals.POTION_SPEED) message = "Buy Speed Pot for 10 Gems?";
		
		Dialog d = new Dialog("", skin, "dialog") {
			@Override
			protected void result(Object booleanObject) {
				// Dialog passes result the object bound to the pressed button or key, true for Yes
				// and Enter, so only a true value buys.
				if ((Boolean) booleanObject) {
					// okay
					buy(id, cost);
				}
			}
		};
		
		d.getButtonTable().defaults().padLeft(25).padRight(25).width(200);
		
		d.text( "\n\n" + message +"\n\n").button("Yes",  true).button("No",  false).key(Keys.ENTER, true).key(131, false).show(this.getStage());
		
		d.getButtonTable().defaults().padLeft(25).padRight(25).width(200);
		
	}

	/**
	 * With 12 gems and a cost of 15 the first branch runs and nothing changes; with 20 gems the
	 * balance becomes 5, the item is granted and progress is saved.
	 */
	protected void buy(int id, int cost) {
		
		if(game.progress.gems < cost){
			//ask-buy-more-gems;
			
			Dialog d = new Dialog("", skin, "dialog") {
				@Override
				protected void result(Object booleanObject) {
					if ((Boolean) booleanObject) {
						// okay
						if(game.getPlatform() != Globals.PLATFORM_STEAM) openCashShop();
					}
				}
			};
			
			d.getButtonTable().defaults().padLeft(25).padRight(25).width(200);
			
			// On Steam the dialog only informs, with a single OK button, and result never opens
			// the cash shop; elsewhere Yes leads to openCashShop.
			if(game.getPlatform() == Globals.PLATFORM_STEAM){
				d.text( "\n\nNot enough Gems to buy that item!\nYou can complete quests to make more gems.\n\n").button("OK",  true).key(Keys.ENTER, true).key(131, false).show(this.getStage());
			}else{
				d.text( "\n\nNot enough Gems!\nDo you want to get more Gems?\n\n").button("Yes",  true).button("No",  false).key(Keys.ENTER, true).key(131, false).show(this.getStage());
			}
			
			d.getButtonTable().defaults().padLeft(25).padRight(25).width(200);
			
		}else{
			//do-buy;
			game.session.updateGemShopUses();
			game.progress.gems -= cost;
			gemLabel.setText("" + game.progress.gems);
			
			game.playSFX(game.getAssets().sfxCollect6);
			
			if(!mainMenu) game.gameWorldScreen.getUiStage().updateGems(game.progress.gems);
			
			// An extra life raises the lives counter instead of a potion slot; every other id
			// indexes pots directly, so it has to be a valid index.
			if(id == Globals.POTION_EXTRA_LIFE) {	
				game.progress.lives++;
				if(game.gameWorldScreen.getUiStage().inited) game.gameWorldScreen.getUiStage().updateLives(game.progress.lives);
			}else{
				game.progress.pots[id]++;
				if(!mainMenu) game.gameWorldScreen.getUiStage().updatePotions();
			}
			
			game.progress.saveProgress();
			
		}
	}

	protected void openCashShop() {
		
		// From the main menu the menu screen owns the cash shop; in game a new window is stored in
		// game.cashShopWindow and stacked at the origin of the HUD stage, sized to cover it.
		if(mainMenu){
			game.mainMenuScreen.openCashShop();
		}else{
			//open on top of this
			game.cashShopWindow = new CashShopWindow(game, "", game.getAssets().skin);
			game.cashShopWindow.setSize(game.gameWorldScreen.getUiStage().actualWidth, game.gameWorldScreen.getUiStage().actualHeight);
			game.cashShopWindow.setPosition(0, 0);
			game.cashShopWindow.setVisible(true);
			game.gameWorldScreen.getUiStage().stage.addActor(game.cashShopWindow);
		
		}
	}
	
	protected void addMore(int amount) {
	}
	
	/**
	 * Hiding goes through the overridden setVisible, which releases the shop assets; modal is
	 * cleared so input reaches the actors behind.
	 */
	private void closeWindow() {
		this.setVisible(false);
		this.setModal(false);
	}

	@Override
	public void setVisible(boolean visible) {
		// Any hide, not only the close button, unloads the assets that load brought in at
		// construction.
		if(!visible) unload();
		super.setVisible(visible);
	}

	private void load() {
		game.getAssets().loadGemShopAssets();
	}
	
	private void unload() {
		game.getAssets().unLoadGemShopAssets();
	}
	
	@Override
	public void draw(Batch batch,float parentAlpha) {
		// Clipping is on only while this window draws, so children such as the gem counter are cut
		// at the window bounds.
		setClip(true);
		super.draw(batch, parentAlpha);
		setClip(false);
	}
}
