/*
 * Modal shop dialog listing five potions, each row showing the owned count from game.progress with
 * an Equip button and an Add button. Add opens a Yes/No prompt through askBuy, and a Yes calls
 * buy. If gems run short, buy offers the cash shop; otherwise it spends gems, raises the potion or
 * life count, refreshes this window and the game-world UI stage, and saves progress. Equip stores
 * the chosen potion and repaints every row so only that one looks equipped. Labels are filled at
 * construction and refreshed each time the window is made visible again.
 */
package com.evvarel.game.platformer.screens;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

public class PotionsWindow extends Dialog {
	
	private Skin skin;
	private Label gemLabel;
	/**
	 * Count labels are numbered by on-screen row, and row n reads getPots(n-1), so row 3 is the
	 * speed potion and row 4 is invulnerability.
	 */
	private Label amount1Label;
	private Label amount2Label;
	private Label amount3Label;
	private Label amount4Label;
	private Label amount5Label;
	/**
	 * Equip labels act as buttons, and equip(n) switches label n between Equip and Equiped.
	 */
	private Label equip1Label;
	private Label equip2Label;
	private Label equip3Label;
	private Label equip4Label;
	private Label equip5Label;
	private Label add1Label;
	private Label add2Label;
	private Label add3Label;
	private Label add4Label;
	private Label add5Label;


	private PlatformerGame game;
	private Image closeButton;
	/**
	 * Row tables are kept as fields so equip can swap their backgrounds between the dark and light
	 * nine-patch.
	 */
	private Table pot1Table;
	private Table pot2Table;
	private Table pot3Table;
	private Table pot4Table;
	private Table pot5Table;

	
	
	/**
	 * The dialog is always built with an empty title, and all content is built here, so
	 * game.progress, the assets and game.mainMenuScreen must be ready before construction.
	 */
	public PotionsWindow(PlatformerGame game, String title, Skin skin) {
		super("", skin);
		this.skin = skin;
		this.setModal(true);
		this.game = game;
		createContent();
	}

	
	private void createContent() {
		
		// This count is read once at construction; buy and setVisible(true) refresh it later.
		amount1Label=new Label("x "+ game.progress.getPots(0), skin);
		equip1Label=new Label("Equip", skin, "green_button");
		equip1Label.setAlignment(Align.center);
		equip1Label.addListener(new ClickListener() {
		      @Override
		      public void clicked(InputEvent event, float x, float y) {
		    	  equip(1);
		      }
		    });
		add1Label=new Label("Add", skin, "green_button");
		add1Label.setAlignment(Align.center);
		add1Label.addListener(new ClickListener() {
		      @Override
		      public void clicked(InputEvent event, float x, float y) {
		    	  // The price passed here and the price written in askBuy's prompt text are kept
		    	  // separately and must be changed together.
		    	  askBuy(Globals.POTION_HP_1, 5);
		      }
		    });
		
		amount2Label=new Label("x "+ game.progress.getPots(1), skin);
		equip2Label=new Label("Equip", skin, "green_button");
		equip2Label.setAlignment(Align.center);
		equip2Label.addListener(new ClickListener() {
		      @Override
		      public void clicked(InputEvent event, float x, float y) {
		    	  equip(2);
		      }
		    });
		add2Label=new Label("Add", skin, "green_button");
		add2Label.setAlignment(Align.center);
		add2Label.addListener(new ClickListener() {
		      @Override
		      public void clicked(InputEvent event, float x, float y) {
		    	  askBuy(Globals.POTION_HP_3, 10);
		      }
		    });
		
		amount4Label=new Label("x "+ game.progress.getPots(3), skin);
		equip4Label=new Label("Equip", skin, "green_button");
		equip4Label.setAlignment(Align.center);
		equip4Label.addListener(new ClickListener() {
		      @Override
		      public void clicked(InputEvent event, float x, float y) {
		    	  equip(4);
		      }
		    });
		add4Label=new Label("Add", skin, "green_button");
		add4Label.setAlignment(Align.center);
		add4Label.addListener(new ClickListener() {
		      @Override
		      public void clicked(InputEvent event, float x, float y) {
		    	  askBuy(Globals.POTION_INVULN, 10);
		      }
		    });
		
		amount3Label=new Label("x "+ game.progress.getPots(2), skin);
		equip3Label=new Label("Equip", skin, "green_button");
		equip3Label.setAlignment(Align.center);
		equip3Label.addListener(new ClickListener() {
		      @Override
		      public void clicked(InputEvent event, float x, float y) {
		    	  equip(3);
		      }
		    });
		add3Label=new Label("Add", skin, "green_button");
		add3Label.setAlignment(Align.center);
		add3Label.addListener(new ClickListener() {
		      @Override
		      public void clicked(InputEvent event, float x, float y) {
		    	  askBuy(Globals.POTION_SPEED, 10);
		      }
		    });
		
		amount5Label=new Label("x "+ game.progress.getPots(4), skin);
		equip5Label=new Label("Equip", skin, "green_button");
		equip5Label.setAlignment(Align.center);
		equip5Label.addListener(new ClickListener() {
		      @Override
		      public void clicked(InputEvent event, float x, float y) {
		    	  equip(5);
		      }
		    });
		add5Label=new Label("Add", skin, "green_button");
		add5Label.setAlignment(Align.center);
		add5Label.addListener(new ClickListener() {
		      @Override
		      public void clicked(InputEvent event, float x, float y) {
		    	  askBuy(Globals.POTION_FLY, 10);
		      }
		    });
		
	    // The gem counter is added with addActor at absolute coordinates, outside the table
	    // layout; with actualHeight 720 the 64px icon spans y 606 to 670.
	    Image gemImage= new Image(game.getAssets().gemTex);
	    gemImage.setPosition(50, game.mainMenuScreen.actualHeight-50-64);
	    gemImage.setSize(64, 64);
	    addActor(gemImage);
	    
		gemLabel=new Label(""+game.progress.gems, skin);
		// The text starts just right of the icon, at x 139 (50 + 64 + 25).
		gemLabel.setPosition(50+64+25, game.mainMenuScreen.actualHeight-50-50);
		addActor(gemLabel);
		
		row();
		pot1Table=new Table();
		// The nine-patch keeps 52px left and right edges and 22px top and bottom edges fixed while
		// the middle stretches to the row's 144px height.
		pot1Table.setBackground(new NinePatchDrawable(new NinePatch(game.getAssets().tableDarkTex, 52, 52, 22, 22)));
		pot1Table.row();
		pot1Table.add(new Image(game.getAssets().potion1Tex));
		pot1Table.add(amount1Label).width(100).padLeft(20);
		pot1Table.add(new Label("Health Potion\nRestores one hearth.", skin)).width(500).padLeft(10);		
		pot1Table.add(equip1Label).padLeft(20).size(160+2, 100);
		pot1Table.add(add1Label).padLeft(20).size(140+2, 100);		
		// Each row fills the dialog's width at a fixed 144px height, and the row() call before it
		// starts a new line in the dialog's own table.
		add(pot1Table).fillX().height(144);
		row();
		pot2Table=new Table();
		pot2Table.setBackground(new NinePatchDrawable(new NinePatch(game.getAssets().tableDarkTex, 52, 52, 22, 22)));
		pot2Table.row();
		pot2Table.add(new Image(game.getAssets().potion2Tex));
		pot2Table.add(amount2Label).width(100).padLeft(20);
		pot2Table.add(new Label("Rejuvenation Potion\nRestores three hearths.", skin)).width(500).padLeft(10);
		pot2Table.add(equip2Label).padLeft(20).size(160+2, 100);
		pot2Table.add(add2Label).padLeft(20).size(140+2, 100);			
		add(pot2Table).fillX().height(144);
		row();
		pot3Table=new Table();
		pot3Table.setBackground(new NinePatchDrawable(new NinePatch(game.getAssets().tableDarkTex, 52, 52, 22, 22)));
		pot3Table.row();
		pot3Table.add(new Image(game.getAssets().potion4Tex));
		pot3Table.add(amount3Label).width(100).padLeft(20);
		pot3Table.add(new Label("Speed Potion\nIncreased speed for a short time.", skin)).width(500).padLeft(10);
		pot3Table.add(equip3Label).padLeft(20).size(160+2, 100);
		pot3Table.add(add3Label).padLeft(20).size(140+2, 100);		
		add(pot3Table).fillX().height(144);
		row();
		pot4Table=new Table();
		pot4Table.setBackground(new NinePatchDrawable(new NinePatch(game.getAssets().tableDarkTex, 52, 52, 22, 22)));
		pot4Table.row();
		pot4Table.add(new Image(game.getAssets().potion3Tex));
		pot4Table.add(amount4Label).width(100).padLeft(20);
		pot4Table.add(new Label("Invulnerability Potion\nInvulnerability for a short time.", skin)).width(500).padLeft(10);
		pot4Table.add(equip4Label).padLeft(20).size(160+2, 100);
		pot4Table.add(add4Label).padLeft(20).size(140+2, 100);		
		add(pot4Table).fillX().height(144);
		row();
		pot5Table=new Table();
		pot5Table.setBackground(new NinePatchDrawable(new NinePatch(game.getAssets().tableDarkTex, 52, 52, 22, 22)));
		pot5Table.row();
		pot5Table.add(new Image(game.getAssets().potion5Tex));
		pot5Table.add(amount5Label).width(100).padLeft(20);
		pot5Table.add(new Label("Power Potion\nHigher jumps for a short time.", skin)).width(500).padLeft(10);
		pot5Table.add(equip5Label).padLeft(20).size(160+2, 100);
		pot5Table.add(add5Label).padLeft(20).size(140+2, 100);		
		add(pot5Table).fillX().height(144);

		
		
		closeButton=new Image(game.getAssets().closeTex);
		closeButton.addListener(new ClickListener() {
		      @Override
		      public void clicked(InputEvent event, float x, float y) {
		    	  System.out.println("close pressed");

		    	  closeWindow();
		      }
		    });
		
		
		// Negative right and top padding push the close button past the title table's edges, so it
		// overlaps the window's top-right corner.
		getTitleTable().add(closeButton).size(115, 115).padRight(-92-15).padTop(-32);
	
	}

	protected void addMore(int type) {
		
	}

	/**
	 * Enter counts as Yes and Escape as No, and only a Yes reaches buy. An id with no matching
	 * text still opens the prompt, with nothing but blank lines as its message.
	 */
	protected void askBuy(final int id, final int cost) {
		String str="";
		if(id==Globals.POTION_HP_1) str="Buy Small Health Pot for 5 Gems?";
		else if(id==Globals.POTION_HP_3) str="Buy Large Health Pot for 10 Gems?";
		else if(id==Globals.POTION_EXTRA_LIFE) str="Buy Extra Life for 15 Gems?";
		else if(id==Globals.POTION_FLY) str="Buy Jump Pot for 10 Gems?";
		else if(id==Globals.POTION_INVULN) str="Buy Invulnerability Pot for 10 Gems?";
		else if(id==Globals.POTION_SPEED) str="Buy Speed Pot for 10 Gems?";
		
		// The result callback receives the value given to button or key; every value here is a
		// Boolean, so the cast holds.
		Dialog d=new Dialog("", skin, "dialog") {
		    protected void result (Object object) {
		        if ((Boolean)object) {
		          buy(id, cost);
		        }
		    }
		};
		d.text("\n\n"+str+"\n\n")
				.button("Yes", true).button("No", false).key(Keys.ENTER, true).key(Keys.ESCAPE, false).show(getStage());		
		
	}


	/**
	 * Nothing is spent when gems fall short: 7 gems against a cost of 10 gives 7 < 10 and the
	 * cash-shop offer, while 10 against 10 goes through and leaves 0.
	 */
	protected void buy(int id, int cost) {
		if(game.progress.gems<cost) {
			Dialog d=new Dialog("", skin, "dialog") {
			    protected void result (Object object) {
			        if ((Boolean)object) {
			          openCashShop();
			        }
			    }
			};
			d.text("\n\nNot enough Gems!\nDo you want to get more Gems?\n\n")
					.button("Yes", true).button("No", false).key(Keys.ENTER, true).key(Keys.ESCAPE, false).show(getStage());					
		}
		else {
			// Gems are deducted first, and the new total is then copied into this window's label
			// and the game-world UI stage so both show the same value.
			game.progress.gems-=cost;
			gemLabel.setText(""+game.progress.gems);
			game.playSFX(game.getAssets().sfxCollect6);
			game.gameWorldScreen.getUiStage().updateGems(game.progress.gems);
			if(id!=Globals.POTION_EXTRA_LIFE) {				
				// The id indexes pots directly, and the refreshed row label reads its own fixed
				// index; for example, buying speed refreshes the third row, which reads
				// getPots(2).
				game.progress.pots[id]++;
				if(id==Globals.POTION_HP_1) amount1Label.setText("x "+ game.progress.getPots(0));
				else if(id==Globals.POTION_HP_3) amount2Label.setText("x "+ game.progress.getPots(1));
				else if(id==Globals.POTION_FLY) amount5Label.setText("x "+ game.progress.getPots(4));
				else if(id==Globals.POTION_INVULN) amount4Label.setText("x "+ game.progress.getPots(3));
				else if(id==Globals.POTION_SPEED) amount3Label.setText("x "+ game.progress.getPots(2));
				game.gameWorldScreen.getUiStage().updatePotions();
			}
			else {
				// The extra-life id adds a life instead of a potion and updates the life display.
				game.progress.lives++;
				game.gameWorldScreen.getUiStage().updateLives(game.progress.lives);
			}				
			// Progress is saved after both branches, so either kind of purchase persists.
			game.progress.saveProgress();
		}		
	}
	
	/**
	 * Each call builds a new CashShopWindow, stores it in game.cashShopWindow, sizes it to cover
	 * the whole game-world UI stage from the origin, and adds it last to that stage so it draws
	 * above earlier actors.
	 */
	protected void openCashShop() {
		game.cashShopWindow=new CashShopWindow(game, "", game.getAssets().skin);
		game.cashShopWindow.setSize( game.gameWorldScreen.getUiStage().actualWidth, game.gameWorldScreen.getUiStage().actualHeight);
		game.cashShopWindow.setPosition(0, 0);
		game.cashShopWindow.setVisible(true);
		game.gameWorldScreen.getUiStage().stage.addActor(game.cashShopWindow);		
	}


	/**
	 * The id is one-based like the row numbers and is stored zero-based, so equip(3) selects index
	 * 2, the speed row. Every row is first reset to dark with Equip text, then only the match is
	 * lit. An id outside 1 to 5 leaves all rows dark but is still stored. Nothing calls this
	 * during construction, so no row looks equipped until a click.
	 */
	public void equip(int id) {
		game.progress.setSelectedPotion(id-1);
		game.gameWorldScreen.getUiStage().updatePotions();
		pot1Table.setBackground(new NinePatchDrawable(new NinePatch(game.getAssets().tableDarkTex, 52, 52, 22, 22)));
		equip1Label.setText("Equip");
		pot2Table.setBackground(new NinePatchDrawable(new NinePatch(game.getAssets().tableDarkTex, 52, 52, 22, 22)));
		equip2Label.setText("Equip");
		pot3Table.setBackground(new NinePatchDrawable(new NinePatch(game.getAssets().tableDarkTex, 52, 52, 22, 22)));
		equip3Label.setText("Equip");
		pot4Table.setBackground(new NinePatchDrawable(new NinePatch(game.getAssets().tableDarkTex, 52, 52, 22, 22)));
		equip4Label.setText("Equip");
		pot5Table.setBackground(new NinePatchDrawable(new NinePatch(game.getAssets().tableDarkTex, 52, 52, 22, 22)));
		equip5Label.setText("Equip");
		

		if(id==1) {
			pot1Table.setBackground(new NinePatchDrawable(new NinePatch(game.getAssets().tableLightTex, 52, 52, 22, 22)));
			equip1Label.setText("Equiped");
		}
		else if(id==2) {
			pot2Table.setBackground(new NinePatchDrawable(new NinePatch(game.getAssets().tableLightTex, 52, 52, 22, 22)));
			equip2Label.setText("Equiped");						
		}
		else if(id==3) {
			pot3Table.setBackground(new NinePatchDrawable(new NinePatch(game.getAssets().tableLightTex, 52, 52, 22, 22)));
			equip3Label.setText("Equiped");						
		}
		else if(id==4) {
			pot4Table.setBackground(new NinePatchDrawable(new NinePatch(game.getAssets().tableLightTex, 52, 52, 22, 22)));
			equip4Label.setText("Equiped");						
		}
		else if(id==5) {
			pot5Table.setBackground(new NinePatchDrawable(new NinePatch(game.getAssets().tableLightTex, 52, 52, 22, 22)));
			equip5Label.setText("Equiped");						
		}
	}	
	
	
	/**
	 * Clearing the modal flag lets input reach the actors beneath. The window stays on its stage,
	 * so setVisible(true) can show it again.
	 */
	private void closeWindow() {
		this.setVisible(false);
		this.setModal(false);
	}

	/**
	 * Showing the window reloads the gem total and all five counts from progress, so values
	 * changed while it was hidden appear on reopen; hiding refreshes nothing.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if(visible)  {
			System.out.println("updating postions display");
			gemLabel.setText(""+game.progress.gems);
			amount1Label.setText("x "+ game.progress.getPots(0));
			amount2Label.setText("x "+ game.progress.getPots(1));
			amount3Label.setText("x "+ game.progress.getPots(2));
			amount4Label.setText("x "+ game.progress.getPots(3));
			amount5Label.setText("x "+ game.progress.getPots(4));
		}
	}


	/**
	 * Clipping is enabled only for this draw, which cuts off children that extend past the
	 * window's bounds.
	 */
	@Override
    public void draw (Batch batch, float parentAlpha) {
    	setClip(true);
        super.draw(batch, parentAlpha);
        setClip(false);
    }
}
