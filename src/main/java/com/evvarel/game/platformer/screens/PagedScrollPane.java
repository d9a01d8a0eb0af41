package com.evvarel.game.platformer.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Horizontal scroll pane whose pages sit in one row. When a pan or fling ends it scrolls so the
 * page nearest the middle of the view is centred.
 */
public class PagedScrollPane extends ScrollPane {
    private Table content;
    private boolean wasMoving = false;

    public PagedScrollPane() {
        super(new Table());
        content = (Table) getActor();
    }

    public void addPage(Actor page) {
        content.add(page).expandY().fillY();
    }

    public void removeAllPages() {
        content.clearChildren();
    }

    /**
     * Applies to pages added afterwards.
     */
    public void setPageSpacing(float pageSpacing) {
        content.defaults().space(pageSpacing);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (isPanning() || isDragging() || isFlinging()) {
            wasMoving = true;
        } else if (wasMoving) {
            wasMoving = false;
            scrollToNearestPage();
        }
    }

    private void scrollToNearestPage() {
        float middle = getScrollX() + getWidth() * 0.5f;
        Actor nearest = null;
        float nearestDistance = 0;
        for (Actor page : content.getChildren()) {
            float distance = Math.abs(page.getX() + page.getWidth() * 0.5f - middle);
            if (nearest == null || distance < nearestDistance) {
                nearest = page;
                nearestDistance = distance;
            }
        }
        // setScrollX clamps to the scrollable range, so the edge pages stop at the ends.
        if (nearest != null) {
            setScrollX(nearest.getX() + nearest.getWidth() * 0.5f - getWidth() * 0.5f);
        }
    }
}
