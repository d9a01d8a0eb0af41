/*
 * A modal window listing rewards the player can collect from completed quests. At construction it
 * makes one clickable image per completed login, daily or video quest and lays them out in a
 * single row, or shows a fixed message when nothing is completed. Clicking an image collects that
 * reward through the quest manager, removes the image and calls testForEmpty, which appends a
 * message once the completed count reaches zero.
 */
package com.evvarel.game.platformer.screens;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.Quest;
import com.evvarel.game.platformer.QuestManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class GiftWindow extends Window {

	private PlatformerGame game;
	private Skin skin;
	
	private Image closeButton;
	private Array<Image> gifts = new Array<Image>();
	
	private Table table;
	
	public GiftWindow(PlatformerGame game, String title, Skin skin) {
		super( "" , skin, "empty");
		this.skin = skin;
		this.setModal(true);
		this.game = game;
		
		createContent();
	}

	private void createContent() {
		
		// The count comes from questManager, not from the categories checked below, so a completed
		// quest of another category gives a positive count but no image, leaving the row empty.
		if(this.game.questManager.getNrCompleted() > 0){
			
			for(final Quest q : game.questManager.getQuests()){
				
				if(q.category == Globals.QUEST_LOGIN && q.state == QuestManager.COMPLETE){
					//login bonus		
					final Image img = new Image(this.game.getAssets().menuAtlas.findRegion("collect_login"));
					
					img.addListener(new ClickListener(){		
						@Override
						public void clicked(InputEvent event, float x, float y) {
							game.questManager.collectLoginBonus();
							// Removing the image keeps it from being clicked again; testForEmpty
							// runs after collecting, so it reads the count as that call left it.
							img.remove();
							game.playSFX(game.getAssets().sfxCollect6);
							testForEmpty();
						}
					});
					gifts.add(img);
				}else if(q.category == Globals.QUEST_DAILY && q.state == QuestManager.COMPLETE){
					
					//daily quest
					final Image img = new Image(this.game.getAssets().menuAtlas.findRegion("collect_daily"));
					
					img.addListener(new ClickListener(){		
						@Override
						public void clicked(InputEvent event, float x, float y) {
							game.questManager.collectDailyQuest();
							img.remove();
							game.playSFX(game.getAssets().sfxCollect6);
							testForEmpty();
						}
					});
					gifts.add(img);
					
				}else if(q.category == Globals.QUEST_VIDEO && q.state == QuestManager.COMPLETE){
					//daily video
					final Image img = new Image(this.game.getAssets().menuAtlas.findRegion("collect_video"));
					
					img.addListener(new ClickListener(){		
						@Override
						public void clicked(InputEvent event, float x, float y) {
							game.questManager.collectDailyVideo();
							img.remove();
							game.playSFX(game.getAssets().sfxCollect6);
							testForEmpty();
						}
					});
					gifts.add(img);
				}
			}
			
			// table is created only in this branch, and testForEmpty, which uses it, is only
			// called from listeners made here, so it is never null there.
			table = new Table();
			table.row();
			
			for(Image img : gifts){
				table.add(img).pad(25).fillY();
			}
			
			this.add(table).fill();
		}else{
			
			Table emptyTable = new Table();
			emptyTable.row();
			Label label = new Label("No gifts available.", skin);
			label.setAlignment(Align.center);
			label.setFontScale(2);
			
			emptyTable.add(label).pad(25).fillY();
			
			this.add(emptyTable).fill();
		}
		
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
	 * The label joins the same single row as any images still shown; once every gift is collected
	 * and the count is zero, only this label remains.
	 */
	protected void testForEmpty() {
		if(game.questManager.getNrCompleted() <= 0){
			Label label = new Label("No more gifts at this time.", skin);
			label.setAlignment(Align.center);
			label.setFontScale(2);
			
			table.add(label).pad(25).fillY();
		}
	}
	
	private void closeWindow() {
		// Only hides the window and drops modality; no assets are released here.
		this.setVisible(false);
		this.setModal(false);
	}

	@Override
	public void draw(Batch batch,float parentAlpha) {
		setClip(true);
		super.draw(batch, parentAlpha);
		setClip(false);
	}
}
