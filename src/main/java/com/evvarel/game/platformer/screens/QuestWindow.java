/*
 * Modal quest board built once from game.questManager. Every login quest that is AVAILABLE, and
 * every daily or video quest that is AVAILABLE or CURRENT, becomes a clickable image in a single
 * row. Clicking an available daily or video quest accepts it through the manager and replaces its
 * cell with a current-quest image that reopens the same info or video prompt. The daily info
 * dialog shows the quest's description and progress. The video prompt starts an ad on Yes and
 * records the player's answer either way.
 */
package com.evvarel.game.platformer.screens;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.Quest;
import com.evvarel.game.platformer.QuestManager;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

public class QuestWindow extends Window {
	
	private Skin skin;

	private PlatformerGame game;
	private Image closeButton;
	/**
	 * Images are collected in quest order while scanning; other category and state pairs get no
	 * image.
	 */
	private Array<Image> quests=new Array<Image>();
	private Table contentTable;
	
	
	/**
	 * The window uses the skin's empty style and an empty title, and quests are read only here, so
	 * later manager changes appear only in a newly built window.
	 */
	public QuestWindow(PlatformerGame game, String title, Skin skin) {
		super("", skin, "empty");
		this.skin = skin;
		this.setModal(true);
		this.game = game;
		createContent();
	}

	
	private void createContent() {
		for(final Quest q	:	game.questManager.getQuests()) {
			if(q.category==Globals.QUEST_LOGIN && q.state==QuestManager.AVAILABLE) {
				// Clicking the login bonus accepts it and removes its image, with no current-state
				// image put in its place.
				final Image img=new Image(game.getAssets().menuAtlas.findRegion("quest_login"));
				img.addListener(new ClickListener() {
				      @Override
				      public void clicked(InputEvent event, float x, float y) {
				    	  game.questManager.acceptLoginBonus();				    	  
				    	  img.remove();
				    	  game.playSFX(game.getAssets().sfxFairy1);
				      }
				});			
				quests.add(img);
			}
			else if(q.category==Globals.QUEST_DAILY && q.state==QuestManager.AVAILABLE) {
				final Image img=new Image(game.getAssets().menuAtlas.findRegion("quest_daily"));
				img.addListener(new ClickListener() {
				      @Override
				      public void clicked(InputEvent event, float x, float y) {
				    	  game.questManager.acceptDailyQuest();				    	  
				    	  game.playSFX(game.getAssets().sfxFairy1);
				    	  showDailyQuestInfo(q);
				    	  final Image img2=new Image(game.getAssets().menuAtlas.findRegion("current_daily"));
				    	  img2.addListener(new ClickListener() {
						      @Override
						      public void clicked(InputEvent event, float x, float y) {
						    	  showDailyQuestInfo(q);					    	  
						    	  game.playSFX(game.getAssets().sfxFairy2);					    	  
						      }
						});
				    	  // The swap goes through the cell holding img, so the replacement keeps
				    	  // its position. contentTable is assigned after this loop, but clicks
				    	  // only arrive after construction, so it is set by then.
				    	  contentTable.getCell(img).setActor(img2);
				      }
				});			
				quests.add(img);
			}
			else if(q.category==Globals.QUEST_VIDEO && q.state==QuestManager.AVAILABLE) {
				final Image img=new Image(game.getAssets().menuAtlas.findRegion("quest_video"));
				img.addListener(new ClickListener() {
				      @Override
				      public void clicked(InputEvent event, float x, float y) {
				    	  game.questManager.acceptDailyVideo();				    	  
				    	  game.playSFX(game.getAssets().sfxFairy1);
				    	  askOpenDailyVideo();
				    	  final Image img2=new Image(game.getAssets().menuAtlas.findRegion("current_video"));
				    	  img2.addListener(new ClickListener() {
						      @Override
						      public void clicked(InputEvent event, float x, float y) {
						    	  askOpenDailyVideo();
						    	  game.playSFX(game.getAssets().sfxFairy2);
						      }
						});
				    	  contentTable.getCell(img).setActor(img2);
				      }
				});				
				quests.add(img);
			}			
			else if(q.category==Globals.QUEST_DAILY && q.state==QuestManager.CURRENT) {
				final Image img=new Image(game.getAssets().menuAtlas.findRegion("current_daily"));
				img.addListener(new ClickListener() {
				      @Override
				      public void clicked(InputEvent event, float x, float y) {
				    	  showDailyQuestInfo(q);					    	  
				    	  game.playSFX(game.getAssets().sfxFairy2);
				      }
				});
				
				quests.add(img);
			}	    		    	
			else if(q.category==Globals.QUEST_VIDEO && q.state==QuestManager.CURRENT) {
				final Image img=new Image(game.getAssets().menuAtlas.findRegion("current_video"));
				img.addListener(new ClickListener() {
				      @Override
				      public void clicked(InputEvent event, float x, float y) {
				    	  askOpenDailyVideo();				    	  
				    	  game.playSFX(game.getAssets().sfxFairy2);
				      }
				});
				
				quests.add(img);
			}	    		    	
		}
		
		contentTable=new Table();
		for(Image img	:	quests) {
			// All quest images sit in one table row, each padded 25px and stretched to the row
			// height.
			contentTable.add(img).pad(25).fillY();
		}
		add(contentTable).fill();
		
		closeButton=new Image(game.getAssets().closeTex);
		closeButton.addListener(new ClickListener() {
		      @Override
		      public void clicked(InputEvent event, float x, float y) {
		    	  System.out.println("close pressed");

		    	  closeWindow();
		      }
		    });
		
		
		// A top padding of 165 pushes the close button down from the title bar, and padRight(50)
		// keeps it away from the right edge.
		getTitleTable().add(closeButton).size(115, 115).padRight(50).padTop(165);
	
	}

	/**
	 * The empty result means OK or Escape just closes the dialog. The text shows the subcategory
	 * description and then progress over goal, e.g. "3 / 5". Defaults set before text and button
	 * apply to the cells those calls add.
	 */
	protected void showDailyQuestInfo(Quest q) {
		MyIconDialog d=new MyIconDialog("", skin, "dialog", new Image(game.getAssets().menuAtlas.findRegion("quest"))) {
			@Override
		    protected void result (Object object) {
		    }
		};

		d.getButtonTable().defaults().padLeft(25).padRight(25).width(200);
		d.getContentTable().defaults().center();			
		d.text("\n     "+game.questManager.getDescForCat(q.subCategory)+"     \n\n"+q.progress+" / "+q.goal+"\n\n")

				.button("OK", true).key(Keys.ENTER, true).key(Keys.ESCAPE, false).show(getStage());

		d.getContentTable().defaults().center();			
		d.getButtonTable().defaults().padLeft(25).padRight(25).width(200);
	
	}

	/**
	 * Yes or Enter shows the daily video ad and records true; No or Escape records false without
	 * showing the ad. Each time the prompt is answered, another metric is recorded.
	 */
	protected void askOpenDailyVideo() {
		MyIconDialog d=new MyIconDialog("", skin, "dialog", new Image(game.getAssets().menuAtlas.findRegion("video"))) {
			@Override
		    protected void result (Object object) {
		        if ((Boolean)object) {
		          //open video
		          game.showDailyVideoAd();				        
		          game.session.updateVideoMetric(true);		          
		        }
		        else {
		        	game.session.updateVideoMetric(false);		          			
		        }
		    }
		};
		
		d.getButtonTable().defaults().padLeft(25).padRight(25).width(200);
		d.getContentTable().defaults().center();			
		d.text("\n    Watch a short video     \n\nGet a Free Gift!\n\n")
				.button("Yes", true).button("No", false).key(Keys.ENTER, true).key(Keys.ESCAPE, false).show(getStage());					
		d.getContentTable().defaults().center();			
		d.getButtonTable().defaults().padLeft(25).padRight(25).width(200);
		
	}
	
	private void closeWindow() {
		this.setVisible(false);
		this.setModal(false);
	}


	
	@Override
    public void draw (Batch batch, float parentAlpha) {
    	setClip(true);
        super.draw(batch, parentAlpha);
        setClip(false);
    }


	public void init() {
		
	}
}
