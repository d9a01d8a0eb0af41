/*
 * A modal window showing a leaderboard as a table of rank, name and score. The constructor builds
 * a header row and then one row per entry from the array it is given. updateTable clears that same
 * table and rebuilds it the same way, so new scores can be shown without a new window. close only
 * hides it.
 */
package com.evvarel.game.platformer.screens;

import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.userstats.LeaderboardData;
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

public class LeaderboardWindow extends Window {

	private PlatformerGame game;
	private Skin skin;
	
	private Image closeButton;
	private Array<LeaderboardData> data = new Array<LeaderboardData>();

	private Table table;
	
	public LeaderboardWindow(PlatformerGame game, String title, Skin skin, Array<LeaderboardData> data) {
		super(title, skin);
		this.skin = skin;
		this.game = game;
		this.setModal(true);
		
		createUI(data);
	
	}

	private void createUI(Array<LeaderboardData> data){

		table = new Table(skin);
	
		closeButton = new Image(game.getAssets().closeTex);
		closeButton.addListener(new ClickListener(){		
			@Override
			public void clicked(InputEvent event, float x, float y) {
				System.out.println("close pressed");
				close();
			}
		});
		
		
		// Negative padding moves the close button out past the right and top edges of the title
		// table.
		getTitleTable().add(closeButton).size(115, 115).padRight(-107).padTop(-32);
		
		table.row();
		table.add(new Label("Rank", skin)).padRight(20).width(150).align(Align.center);
		// The large right pad on the Name header sets the gap before the Score column; data rows
		// pad only 20, so their names sit in a column sized by the header.
		table.add(new Label("Name", skin)).padRight(500).align(Align.center);
		table.add(new Label("Score", skin)).width(200).align(Align.center);
		
		// An empty array leaves only the header row.
		for(int i=0;i<data.size;i++){
			table.row();
			table.add(new Label(""+data.get(i).rank,skin)).padRight(20).align(Align.right);
			table.add(new Label(data.get(i).name,skin)).padRight(20).align(Align.left);
			table.add(new Label(""+data.get(i).score,skin)).align(Align.right);
		}
		
		this.add(table);
	
	}

	protected void close() {
		setVisible(false);
	}

	@Override
	public void draw(Batch batch,float parentAlpha) {
		setClip(true);
		
		super.draw(batch, parentAlpha);
		
		setClip(false);
	}

	public void updateTable(Array<LeaderboardData> data){
		// clear drops every row, header included, so the header is added again before the entries.
		table.clear();
		
		table.row();
		table.add(new Label("Rank", skin)).padRight(20).width(150).align(Align.center);
		table.add(new Label("Name", skin)).padRight(500).align(Align.center);
		table.add(new Label("Score", skin)).width(200).align(Align.center);
		
		for(int i=0;i<data.size;i++){
			table.row();
			table.add(new Label(""+data.get(i).rank,skin)).padRight(20).align(Align.right);
			table.add(new Label(data.get(i).name,skin)).padRight(20).align(Align.left);
			table.add(new Label(""+data.get(i).score,skin)).align(Align.right);
		}
		
	}
	
}
