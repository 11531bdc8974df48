/*
 * Builds the full-screen menu panel shown between stages, with a coin counter, a stage-number
 * counter, purchase and play buttons, and three page tabs. Each tab shows one group of item
 * widgets. Layout is computed with alignTo against the screen or against other elements, first in
 * the constructor and again in bindScene when the context changes. While a slide transition runs,
 * touches and startStage are ignored; update animates both the slide and a timed coin count-up.
 * Clicks arrive in onButton by button id. Coin changes are written through SaveData, and setStage
 * decides which stage number the counter shows.
 */
package com.peldalor.games.scene;

import android.view.MotionEvent;

import com.bestsgames.nongtraivuive.R;
import com.peldalor.game.button.ClickEvent;
import com.peldalor.game.button.ImageButton;
import com.peldalor.game.engine.GameContext;
import com.peldalor.game.graphics.number.Counter;
import com.peldalor.game.graphics.sprite.Effect;
import com.peldalor.game.graphics.widget.Widget;
import com.peldalor.game.input.ButtonGroup;
import com.peldalor.game.input.ButtonListener;
import com.peldalor.games.NongTraiActivity;
import com.peldalor.games.model.AchievementData;
import com.peldalor.games.model.AchievementType;
import com.peldalor.games.model.SaveData;
import com.peldalor.games.gameplay.AchievementScreen;
import com.peldalor.games.gameplay.BoardScreen;
import com.peldalor.games.gameplay.GameScreen;
import com.peldalor.games.gameplay.ResultScreen;
import com.peldalor.games.gameplay.UpgradeScreen;
import com.peldalor.games.hud.WeaponSlotItem;
import com.peldalor.games.hud.WeaponUpgradeItem;
import com.peldalor.games.hud.WeaponUpgradePanel;

import javax.microedition.khronos.opengles.GL10;

import static com.peldalor.game.graphics.DrawUtil.alignTo;

public  final class  WorldMapScreen extends  Widget  implements  ButtonListener
{
    private GameContext context;
    private GameScreen game;
    private AchievementScreen host;
    private Effect backdrop;
    private Effect leftPanel;
    private Effect leftPanelInner;
    private Effect tabTop1;
    private Effect tabTop2;
    private Effect tabTop3;
    private Effect tabTop4;
    private Effect rightPanel;
    private Effect rightPanelInner;
    private Counter scoreBar;
    private Counter indexBar;
    /**
     * Fixed group sizes: six items on page two, four on page three and five on page one. The
     * layout spacing in the loops is tuned to these lengths.
     */
    private WeaponSlotItem[] levelButtons = new WeaponSlotItem[6];
    private WeaponUpgradeItem[] modeButtons = new WeaponUpgradeItem[4];
    private WeaponUpgradePanel[] optionButtons = new WeaponUpgradePanel[5];
    private ImageButton buyButton;
    private ImageButton playButton;
    private ImageButton pageOneButton;
    private ImageButton pageTwoButton;
    private ImageButton pageThreeButton;
    private Effect pageOneLabel;
    private Effect pageTwoLabel;
    private Effect pageThreeLabel;
    private ButtonGroup touchHandler;
    private int stageIndex;
    /**
     * True while a slide runs; onTouch and startStage do nothing until update clears it at the
     * slide's end.
     */
    private boolean transitioning;
    /**
     * The page buttons set exactly one of these flags. onDraw checks them in the order one, two,
     * three and shows only the first one that is set.
     */
    private boolean pageOneOn;
    private boolean pageTwoOn;
    private boolean pageThreeOn;
    /**
     * Coin total shown by scoreBar; addCoins and spendCoins also save it through SaveData.
     */
    private int coins;
    private boolean fadingIn;
    private boolean fadingOut;
    private boolean quickTransition;
    private float scrollSpeed;
    private long lastTime;
    private int selectedIndex;
    private BoardScreen clock;
    /**
     * Count-up state set by startCounting. While countingUp is set, update recomputes coins from
     * targetCoins and coinStep each frame, so changes made by addCoins or spendCoins during the
     * count are overwritten until it ends.
     */
    private boolean countingUp;
    private int targetCoins;
    private int coinStep;
    /**
     * Assigned only in setStage and handed to the option items in loadProgress.
     */
    private com.peldalor.games.level.LevelType gameMode;
    private long countStartTime;
    

    public  WorldMapScreen(BoardScreen clock, GameScreen game, GameContext context, AchievementScreen host){
        this.game = game;
        this.clock = clock;
        this.context = context;
        this.host = host;
        this.width = (float)context.getWidth();
        this.height = (float)context.getHeight();
        this.backdrop = context.getSprite(65539);
        this.backdrop.setAnchor(0.5F, 0.5F);
        context.fitToScreen(this.backdrop);
        this.leftPanel = context.getSprite(2949158);
        this.leftPanel.setAnchor(0.5F, 0.5F);
        this.leftPanelInner = context.getSprite(2883608);
        this.leftPanelInner.setAnchor(0.5F, 0.5F);
        this.tabTop1 = context.getSprite(2949138);
        this.tabTop1.setAnchor(0.5F, 0.0F);
        context.fitToScreen(this.tabTop1);
        this.tabTop2 = context.getSprite(2949155);
        this.tabTop2.setAnchor(0.5F, 0.0F);
        context.scaleToWidth(this.tabTop2);
        this.tabTop3 = context.getSprite(2949129);
        this.tabTop3.setAnchor(0.5F, 0.0F);
        context.scaleToWidth(this.tabTop3);
        this.tabTop4 = context.getSprite(2949155);
        this.tabTop4.setAnchor(0.5F, 0.0F);
        context.scaleToWidth(this.tabTop4);
        this.rightPanel = context.getSprite(2883589);
        this.rightPanel.setAnchor(0.5F, 0.5F);
        this.rightPanelInner = context.getSprite(2883587);
        this.rightPanelInner.setAnchor(0.5F, 0.5F);
        this.scoreBar = new Counter(context.getImageSet(2883588), -this.rightPanelInner.getHeight() * 0.1F, 10);
        this.scoreBar.setAnchor(0.0F, 0.5F);
        this.indexBar = new Counter(context.getImageSet(2883588), -this.rightPanelInner.getHeight() * 0.1F, 10);
        this.indexBar.setAnchor(0.0F, 0.5F);
        this.buyButton = this.createButton(1835033, 2000);
        this.buyButton.setAnchor(0.5F, 0.5F);
        this.playButton = this.createButton(2949125, 3000);
        this.playButton.setAnchor(0.5F, 0.5F);
        this.pageOneButton = this.createButton(2949136, 4000);
        this.pageOneButton.setAnchor(0.5F, 0.5F);
        this.pageTwoButton = this.createButton(2949153, 5000);
        this.pageTwoButton.setAnchor(0.5F, 0.5F);
        this.pageThreeButton = this.createButton(2949127, 6000);
        this.pageThreeButton.setAnchor(0.5F, 0.5F);
        this.pageOneLabel = context.getSprite(2949137);
        this.pageOneLabel.setAnchor(0.5F, 0.5F);
        this.pageTwoLabel = context.getSprite(2949154);
        this.pageTwoLabel.setAnchor(0.5F, 0.5F);
        this.pageThreeLabel = context.getSprite(2949128);
        this.pageThreeLabel.setAnchor(0.5F, 0.5F);
        
        // Each item receives its own position index i.
        for(int i = 0; i < this.levelButtons.length; ++i) {
           this.levelButtons[i] = new WeaponSlotItem(this.host, clock, context, i);
        }
       
        for(int i = 0; i < this.modeButtons.length; ++i) {
            this.modeButtons[i] = new WeaponUpgradeItem(clock, context, i);
        }
        
        for(int i = 0; i < this.optionButtons.length; ++i) {
            this.optionButtons[i] = new WeaponUpgradePanel(context, clock, i);
        }

        // Only these five buttons pass through touchHandler, which reports clicks to onButton by
        // id; the item arrays receive touches directly in onTouch.
        ImageButton[] buttons = new ImageButton[]{this.buyButton, this.playButton, this.pageOneButton, this.pageTwoButton, this.pageThreeButton};
        this.touchHandler = new ButtonGroup(buttons, this);
        alignTo(this.backdrop, 0.5F, 0.5F, this.context, 0.5F, 0.5F);
        
        // Several elements are placed against another element rather than the screen
        // (leftPanelInner against leftPanel, buyButton against leftPanel, rightPanelInner against
        // buyButton, rightPanel against rightPanelInner, scoreBar against rightPanel), so each
        // reference is aligned before anything that depends on it.
        alignTo(this.leftPanel, 0.5F, 0.5F, this.context, 0.11F, 0.91F);
        alignTo(this.leftPanelInner, 0.5F, 0.5F, this.leftPanel, 0.3F, 0.5F);
        alignTo(this.indexBar, 0.0F, 0.5F, this.leftPanelInner, 1.1F, 0.5F);
        alignTo(this.playButton, 0.5F, 0.5F, this.context, 0.9F, 0.91F);
        alignTo(this.pageTwoButton, 0.5F, 0.5F, this.context, 0.15F, 0.77F);
        alignTo(this.pageTwoLabel, 0.5F, 0.5F, this.context, 0.15F, 0.77F);
        alignTo(this.pageOneButton, 0.5F, 0.5F, this.context, 0.4F, 0.77F);
        alignTo(this.pageOneLabel, 0.5F, 0.5F, this.context, 0.4F, 0.77F);
        alignTo(this.pageThreeButton, 0.5F, 0.5F, this.context, 0.65F, 0.77F);
        alignTo(this.pageThreeLabel, 0.5F, 0.5F, this.context, 0.65F, 0.77F);
        alignTo(this.buyButton, 0.5F, 0.5F, this.leftPanel, 2.75F, 0.5F);
        alignTo(this.rightPanelInner, 0.5F, 0.5F, this.buyButton, 0.3F, 0.5F);
        alignTo(this.rightPanel, 0.5F, 0.5F, this.rightPanelInner, 1.2F, 0.5F);
        alignTo(this.scoreBar, 0.0F, 0.5F, this.rightPanel, 1.1F, 0.5F);
        alignTo(this.tabTop1, 0.5F, 0.0F, this.context, 0.5F, 0.0F);
        alignTo(this.tabTop2, 0.5F, 0.0F, this.context, 0.5F, 0.0F);
        alignTo(this.tabTop3, 0.5F, 0.0F, this.context, 0.5F, 0.0F);
        alignTo(this.tabTop4, 0.5F, 0.0F, this.context, 0.5F, 0.0F);

        int i;
        // Horizontal fractions grow by a fixed step per item: page two uses 0.1, 0.259 … 0.894,
        // page three uses 0.14 … 0.854, and page one uses 0.12 … 0.882.
        for(i = 0; i < this.levelButtons.length; ++i) {
            alignTo(this.levelButtons[i], 0.5F, 0.0F, this.context, 0.1F + i / 6.3F, 0.0F);
        }

        for(i = 0; i < this.modeButtons.length; ++i) {
            alignTo(this.modeButtons[i], 0.5F, 0.0F, this.context, 0.14F + i / 4.2F, 0.0F);
        }

        for(i = 0; i < this.optionButtons.length; ++i) {
            alignTo(this.optionButtons[i], 0.5F, 0.0F, this.context, 0.12F + i / 5.25F, 0.0F);
        }

        // The screen opens on page two, and applyPage pushes that choice into the item groups.
        this.pageOneOn = false;
        this.pageTwoOn = true;
        this.pageThreeOn = false;
        this.applyPage();
    }

    private ImageButton createButton(int imageId, int buttonId){
        // The second image is the sprite whose id follows imageId.
        return new ImageButton(this.context.getSprite(imageId), this.context.getSprite(imageId + 1), buttonId);
    }

    /**
     * Each group receives its own page's flag: option items take page one, level items page two
     * and mode items page three.
     */
    private  void  applyPage(){
        for(int i = 0; i < this.optionButtons.length; ++i) {
            this.optionButtons[i].setHighlighted(this.pageOneOn);
        }
        
        for(int i = 0; i < this.levelButtons.length; ++i){
            this.levelButtons[i].updateSpriteVisibility(this.pageTwoOn);
        }

        for(int i = 0; i < this.modeButtons.length; ++i){
            this.modeButtons[i].setTurretVisible(this.pageThreeOn);
        }
    }

    public  final  void  startStage(){
    	// A running slide blocks starting a stage, so a second tap cannot start a second
    	// transition.
    	if(this.transitioning){
            return;
        }
		
        // stageIndex 2 and 9 take fixed routes before the stage type is checked. Stage types not
        // listed in the switch below do nothing.
        if(this.stageIndex == 2){
            this.startTransition(true, false);
            ((ResultScreen)this.context.getScreen(2)).showFailure();
            this.context.showScreen(25);
        }    
        else if(this.stageIndex == 9){
            this.context.showScreen(22);
            UpgradeScreen upgradeScreen = (UpgradeScreen)this.context.getScreen(9);
            this.startTransition(true, false);
            upgradeScreen.refreshUpgrade();
            upgradeScreen.setUpgradeMode(true);
        }
        else{
			
			switch(game.getStage()){
                // The regular and the three special level types show the failure state on screen
                // 2's ResultScreen, then switch to screen 25.
                case Level:
				case SpecialDefense:
				case SpecialDefenseMap:
				case SpecialHard:{
                    this.startTransition(true, false);
                ((ResultScreen)this.context.getScreen(2)).showFailure();
             	this.context.showScreen(25);
                break;
                }
				
				// These three types put the UpgradeScreen into upgrade mode and switch to screen
				// 22.
				case OpenBox:
				case DefenseEndLess:
				case RushEndLess:{
                    UpgradeScreen upgradeScreen = (UpgradeScreen)this.context.getScreen(9);
             	this.startTransition(true, false);
                upgradeScreen.setUpgradeMode(true);
                this.context.showScreen(22);
                break;
                }
            }
            
        } 
    }

    public  final void onTouch(float x, float y, MotionEvent event){
        // While a slide runs, all touches are dropped. Otherwise every event goes to the button
        // group and to every item in all three groups, whichever page is visible.
        if(!this.transitioning){
            this.touchHandler.onTouch(x, y, event);

            int i;
            for(i = 0; i < this.levelButtons.length; ++i){
                this.levelButtons[i].handleTouch(x, y, event);
            }

            for(i = 0; i < this.modeButtons.length; ++i) {
                this.modeButtons[i].handleTouch(x, y, event);
            }

            for(i = 0; i < this.optionButtons.length; ++i) {
                this.optionButtons[i].onTouch(x, y, event);
            }
        }
    }

    /**
     * Subtracts without a lower bound, then updates the display and saves the new total.
     */
    public  final void spendCoins( int amount) {
        this.coins -= amount;
        this.scoreBar.setValue(this.coins);
        SaveData.setTotalCoins(this.context, this.coins);
    }
    
    /**
     * Repeats the constructor's layout for a new context. Unlike the constructor, it scales
     * tabTop1 to the screen width instead of fitting it to the screen.
     */
    public final void bindScene(GameContext context){
        this.context = context;
        this.width = (float)context.getWidth();
        this.height = (float)context.getHeight();
        this.setAnchor(0.5F, 0.5F);
        context.fitToScreen(this.backdrop);
        context.scaleToWidth(this.tabTop1);
        context.scaleToWidth(this.tabTop2);
        context.scaleToWidth(this.tabTop3);
        context.scaleToWidth(this.tabTop4);
        alignTo(this.backdrop, 0.5F, 0.5F, this.context, 0.5F, 0.5F);
        alignTo(this.leftPanel, 0.5F, 0.5F, this.context, 0.11F, 0.91F);
        alignTo(this.leftPanelInner, 0.5F, 0.5F, this.leftPanel, 0.3F, 0.5F);
        alignTo(this.indexBar, 0.0F, 0.5F, this.leftPanelInner, 1.1F, 0.5F);
        alignTo(this.playButton, 0.5F, 0.5F, this.context, 0.9F, 0.91F);
        alignTo(this.pageTwoButton, 0.5F, 0.5F, this.context, 0.15F, 0.77F);
        alignTo(this.pageTwoLabel, 0.5F, 0.5F, this.context, 0.15F, 0.77F);
        alignTo(this.pageOneButton, 0.5F, 0.5F, this.context, 0.4F, 0.77F);
        alignTo(this.pageOneLabel, 0.5F, 0.5F, this.context, 0.4F, 0.77F);
        alignTo(this.pageThreeButton, 0.5F, 0.5F, this.context, 0.65F, 0.77F);
        alignTo(this.pageThreeLabel, 0.5F, 0.5F, this.context, 0.65F, 0.77F);
        alignTo(this.buyButton, 0.5F, 0.5F, this.leftPanel, 2.75F, 0.5F);
        alignTo(this.rightPanelInner, 0.5F, 0.5F, this.buyButton, 0.3F, 0.5F);
        alignTo(this.rightPanel, 0.5F, 0.5F, this.rightPanelInner, 1.2F, 0.5F);
        alignTo(this.scoreBar, 0.0F, 0.5F, this.rightPanel, 1.1F, 0.5F);
        alignTo(this.tabTop1, 0.5F, 0.0F, this.context, 0.5F, 0.0F);
        alignTo(this.tabTop2, 0.5F, 0.0F, this.context, 0.5F, 0.0F);
        alignTo(this.tabTop3, 0.5F, 0.0F, this.context, 0.5F, 0.0F);
        alignTo(this.tabTop4, 0.5F, 0.0F, this.context, 0.5F, 0.0F);
        int i;
        for(i = 0; i < this.levelButtons.length; ++i){
            alignTo(this.levelButtons[i], 0.5F, 0.0F, this.context, 0.1F + i / 6.3F, 0.0F);
        }
     
        for(i = 0; i < this.modeButtons.length; ++i){
            alignTo(this.modeButtons[i], 0.5F, 0.0F, this.context, 0.14F + i / 4.2F, 0.0F);
        }
        
        for(i = 0; i < this.optionButtons.length; ++i){
            alignTo(this.optionButtons[i], 0.5F, 0.0F, this.context, 0.12F + i / 5.25F, 0.0F);
        }
        
        alignTo(this.indexBar, 0.0F, 0.5F, this.leftPanelInner, 1.1F, 0.5F);
    }

    /**
     * Fading in starts the panel at half the screen width and update slides it right to 1.5
     * widths. Fading out starts at 1.5 widths and slides it left back to half the width.
     */
    public final void startTransition(boolean fadeIn, boolean quick){
        this.transitioning = true;
        this.quickTransition = quick;
        if(fadeIn){
            this.fadingIn = true;
            this.fadingOut = false;
            if(this.quickTransition) {
                this.posX = (float)this.context.getWidth() * 0.5F;
            } else {
                this.posX = (float)this.context.getWidth() * 0.5F;
            }
        } else {
            this.fadingOut = true;
            this.fadingIn = false;
            if(this.quickTransition) {
                this.posX = (float)this.context.getWidth() * 1.5F;
            } else {
                this.posX = (float)this.context.getWidth() * 1.5F;
            }
        }

        // A quick slide starts already moving at 0.1; a normal one starts at rest.
        if(this.quickTransition) {
            this.scrollSpeed = 0.1F;
        } else {
            this.scrollSpeed = 0.0F;
        }

        // lastTime is set here so the first update measures only the time since the slide started.
        this.lastTime = this.clock.getTime();
    }

    public final void update(){
        if(this.countingUp) {
            // Linear count from the old total to the target over 2000 clock units: with 100 coins
            // and a reward of 500, target is 600 and coinStep is 500, so after 1000 units coins
            // shows 350 and at 2000 it stops at 600.
            this.coins = (int)((this.targetCoins - this.coinStep) + this.coinStep * ((this.clock.getTime() - this.countStartTime) / 2000.0F));
            if(this.coins >= this.targetCoins) {
                this.coins = this.targetCoins;
                this.countingUp = false;
            }

            this.scoreBar.setValue(this.coins);
        }

        if(this.transitioning) {
            long elapsed = this.clock.getTime() - this.lastTime;
            if(this.fadingIn) {
                // Speed ramps up by 0.02 per unit to a cap of 5 on quick slides, and by 0.005 per
                // unit to a cap of 1 otherwise; a normal slide reaches full speed after 200 units.
                if(this.quickTransition) {
                    this.scrollSpeed += (float)elapsed * 0.02F;
                    if(this.scrollSpeed >= 5.0F) {
                        this.scrollSpeed = 5.0F;
                    }
                } else {
                    this.scrollSpeed += (float)elapsed * 0.005F;
                    if(this.scrollSpeed >= 1.0F) {
                        this.scrollSpeed = 1.0F;
                    }
                }

                this.posX += (float)elapsed * this.scrollSpeed;
                // Clamping at the end point keeps a large frame step from overshooting, and it
                // ends the transition.
                if(this.posX >= (float)this.context.getWidth() * 1.5F) {
                    this.posX = (float)this.context.getWidth() * 1.5F;
                    this.transitioning = false;
                    this.fadingIn = false;
                }
            }

            if(this.fadingOut) {
                if(this.quickTransition) {
                    this.scrollSpeed += (float)elapsed * 0.02F;
                    if(this.scrollSpeed >= 5.0F) {
                        this.scrollSpeed = 5.0F;
                    }
                } else {
                    this.scrollSpeed += (float)elapsed * 0.005F;
                    if(this.scrollSpeed >= 1.0F) {
                        this.scrollSpeed = 1.0F;
                    }
                }

                this.posX -= (float)elapsed * this.scrollSpeed;
                if(this.posX <= (float)this.context.getWidth() * 0.5F) {
                    this.posX = (float)this.context.getWidth() * 0.5F;
                    this.transitioning = false;
                    this.fadingOut = false;
                    // Only a quick slide-out switches to screen 7 when it finishes.
                    if(this.quickTransition) {
                        this.context.showScreen(7);
                    }
                }
            }

            this.lastTime = this.clock.getTime();
        }
    }

    public  final  void addCoins(int amount) {
        this.coins += amount;
        this.scoreBar.setValue(this.coins);
        SaveData.setTotalCoins(this.context, this.coins);
    }


     @Override
     protected  final void onDraw(GL10 gl){
         // Elements are drawn back to front, starting with the backdrop, so later calls appear on
         // top.
         this.backdrop.draw(gl);
         this.playButton.draw(gl);
         this.buyButton.draw(gl);
         this.rightPanelInner.draw(gl);
         this.rightPanel.draw(gl);
         this.scoreBar.draw(gl);
         this.leftPanel.draw(gl);
         this.leftPanelInner.draw(gl);
         this.indexBar.draw(gl);
         int i;
         // Only the active page's header and item group are drawn; the page buttons below are
         // always drawn.
         if(this.pageOneOn) {
                this.tabTop1.draw(gl);
            for(i = 0; i < this.optionButtons.length; ++i) {
             this.optionButtons[i].draw(gl);
            }
         }else if (this.pageTwoOn) {
                this.tabTop2.draw(gl);

            for(i = 0; i < this.levelButtons.length; ++i) {
             this.levelButtons[i].draw(gl);
            }
         }else if(this.pageThreeOn) {
          this.tabTop3.draw(gl);

                for(i = 0; i < this.modeButtons.length; ++i) {
             this.modeButtons[i].draw(gl);
            }
         }
         
         this.pageOneButton.draw(gl);
         this.pageTwoButton.draw(gl);
         this.pageThreeButton.draw(gl);
         // A page's label is drawn over its button only while that page is active.
         if(this.pageThreeOn) {
              this.pageThreeLabel.draw(gl);
         }

         if(this.pageOneOn) {
              this.pageOneLabel.draw(gl);
         }

         if(this.pageTwoOn) {
              this.pageTwoLabel.draw(gl);
         }
         
     }
   
    public final void loadProgress() {
        // Restores the saved coin total, and marks the level item whose index matches the saved
        // equipped weapon. An index outside 0 to 5 marks none.
        this.coins = SaveData.getTotalCoins(this.context);
        this.scoreBar.setValue(this.coins);
        int equipped = SaveData.getEquipWeapon(this.context);

        for(int i = 0; i < this.levelButtons.length; ++i) {
        if(equipped == i) {
                this.levelButtons[i].showExtra = true;
        } else {
                this.levelButtons[i].showExtra = false;
        }
        }

        // gameMode is set only by setStage, so before setStage has run the option items receive
        // null.
        for(int i = 0; i < this.optionButtons.length; ++i){
            this.optionButtons[i].bind(this.gameMode);
        }
    }
    
    public  final void  selectLevel(int index){
        // Exactly the item at index gets showExtra; an index outside 0 to 5 clears all of them.
        for(int i = 0; i < this.levelButtons.length; ++i) {
            if(i == index) {
                this.levelButtons[i].showExtra = true;
            } else {
                this.levelButtons[i].showExtra = false;
            }
        }
    }

    public  final  void  refreshScore(){
        this.scoreBar.setValue(this.coins);
    }

    public  final  void  setSelectedIndex(int index){
        this.selectedIndex = index;
        // The counter shows a 1-based number and is re-aligned after each value change.
        this.indexBar.setValue(this.selectedIndex + 1);
        alignTo(this.indexBar, 0.0F, 0.5F, this.leftPanelInner, 1.1F, 0.5F);
    }

    public final  int getCoins(){
        return  this.coins;
    }
    
    public final void startCounting()
    {
        this.countingUp = true;
        this.countStartTime = this.clock.getTime();
        // coinStep equals the reward for the HaveAllWeapon achievement; update then counts coins
        // up toward the target.
        this.targetCoins = this.coins + AchievementData.getRewardByType(AchievementType.HaveAllWeapon);
        this.coinStep = this.targetCoins - this.coins;
    }
	
	/**
	 * Computes a 0-based stage position, shows it plus one in indexBar and stores levelType for
	 * loadProgress.
	 */
	public final void setStage(com.peldalor.games.level.LevelType levelType, int level, int stage){
        this.stageIndex = stage;
        // Each block of 15 stages holds 12 regular levels plus special stages at positions 4, 9 and 14
        if(levelType == com.peldalor.games.level.LevelType.SpecialDefense){
            // For example, SpecialHard level 1 gives 14 + 15 = 29, shown as 30.
            this.selectedIndex = 4 + 15*level;
        }
		else if(levelType == com.peldalor.games.level.LevelType.SpecialDefenseMap){
            this.selectedIndex = 9 + 15*level;
        }
        else if(levelType == com.peldalor.games.level.LevelType.SpecialHard){
            this.selectedIndex = 14 + 15*level;
        }
		else if (levelType == com.peldalor.games.level.LevelType.Level){
            // Within each block of 12 levels, levels 0-3 keep their offset, 4-7 skip one special
            // slot and 8-11 skip two, and each earlier block adds 3. Level 6 gives 7, shown as 8;
            // level 13 gives 3 + 13 = 16, shown as 17.
            if(level%12>=4 && level%12<=7)
                this.selectedIndex = level/12*3 + level + 1;
            else if(level%12>=8 && level%12<=11)
                this.selectedIndex = level/12*3 + level + 2;
            else
                this.selectedIndex = level/12*3 + level;
        }
		else{
            // Other types use the level number as it is, except that stageIndex 4 always shows the
            // first position.
            this.selectedIndex = level;
			if(this.stageIndex == 4)
				this.selectedIndex = 0;
        }

        this.indexBar.setValue(this.selectedIndex + 1);
        alignTo(this.indexBar, 0.0F, 0.5F, this.leftPanelInner, 1.1F, 0.5F);
        this.gameMode = levelType;
    }

    @Override
	public  final void  onButton(ClickEvent event){
        // The button sound and applyPage run after every id, including ids that match no case.
        NongTraiActivity activity = (NongTraiActivity)this.context.getActivity();
        switch(event.getId()) {
            case 2000:{
                // Requests a coin offer and sets the activity's static gameMode string.
                com.core.sms.AdManager.showCoinOffer(1,"xu");
                NongTraiActivity.gameMode = "1";
            }
            break;
            case 3000:{
            // Screen 0's GameScreen drops pending input and restarts at stageIndex before the
            // stage type is read, so getStage reflects the restarted stage.
            GameScreen gameScreen = (GameScreen)this.context.getScreen(0);
            gameScreen.flushInputs();
            gameScreen.onRetryScreen(this.stageIndex);
            com.peldalor.games.level.LevelType stageType = gameScreen.getStage();
            // Regular and special level types stop music and go to screen 13; every other type
            // sets the activity in game and opens screen 0 directly.
            if(stageType != com.peldalor.games.level.LevelType.Level && stageType != com.peldalor.games.level.LevelType.SpecialDefense){
				if(stageType != com.peldalor.games.level.LevelType.SpecialDefenseMap && stageType != com.peldalor.games.level.LevelType.SpecialHard)
				{
					activity.setInGame(true);
					this.context.showScreen(0);
				}
				else{
                activity.stopMusic();
                activity.markInGame();
                this.context.showScreen(13);
            }
            }
            else{
                activity.stopMusic();
                activity.markInGame();
                this.context.showScreen(13);
            }

            // Input is flushed again after the screen switch.
            gameScreen.flushInputs();
            }
            break;
            // Each page button turns its own page on and the other two off.
            case 4000:
                this.pageOneOn = true;
                this.pageTwoOn = false;
                this.pageThreeOn = false;
                break;
            case 5000:
                this.pageOneOn = false;
                this.pageTwoOn = true;
                this.pageThreeOn = false;
                break;
            case 6000:
                this.pageOneOn = false;
                this.pageTwoOn = false;
                this.pageThreeOn = true;
        }

        this.applyPage();
        activity.setSoundLevel(R.raw.button_1);
    }
}
