/*
 * Drives the menu screens of the game canvas: setMenu switches to a numbered menu state and loads
 * the images, audio and cursor settings for it, and paint draws the matching screen each frame.
 * The numbered states cover the main menu, help and text pages, a yes/no prompt, the top-score
 * table and mode titles. Paged text states read owner.screen.lines, with GameCanvas.levelScore as
 * the current page, and the score table reads the values parsed by the MIDlet. Both methods read
 * owner.config for cursor positions, line counts and menu items.
 */
package game;

import javax.microedition.lcdui.Graphics;

import unnamed.GameMenu;

final class Menu {
    final GameCanvas owner;
    int state;
    /**
     * This is the highlighted row in the state 0 and 99 lists; it is reset to 0 on each setMenu.
     */
    int selected;
    
    Menu(GameCanvas owner, int state)
    {
    	this.owner=owner;
    	setMenu(state);
    }
	final void setMenu(int state) {
	    // At this point this.state still holds the previous menu state, because it is overwritten
	    // below; on the first call from the constructor it is 0. owner.state is 1 after every
	    // call, so this cleanup runs only when entering from another canvas state.
	    if (owner.state!=1)
	    {
	    	owner.screen.btnImage=null;
	    	if (this.state==0)
	    	{
	    		System.out.println("create menu_bnt");

	    		System.gc();
	    	}
	    }
	    owner.state = 1;
	    this.state = state;

	    // States 4, 5, 10 and 21 are painted from owner.screen.lines. That field is null after
	    // this line unless the case below refills it.
	    owner.screen.lines=null; 
	    switch (this.state) {
	    // Entering the main menu releases the high-score screen and the selector and loads both
	    // button images.
	    case 0:
	    	if (owner.highScores!=null)
	    		owner.highScores=null;
		    if (owner.selector!=null)
		    	owner.selector=null;
	        owner.config.loadAudioForState(this.state);
	        owner.config.setCursor(10,35,GameMenu.screenWidth/2);
	    	owner.screen.btnImage=null;
	        owner.screen.btnImage = GameMenu.loadImage("/btn1");
	        owner.screen.altButtonImage=null;
	        owner.screen.altButtonImage = GameMenu.loadImage("/btn0");
	        GameMenu.loadImage("/btn2"); 
	        int width = owner.screen.altButtonImage.getWidth();   
	        int height = owner.screen.altButtonImage.getHeight(); 
	        pixels = new int[width * height]; 
	        owner.screen.altButtonImage.getRGB(pixels, 0, width, 0, 0, width, height); 
	        System.gc();
	        break;
		case 1:
		    owner.showHelpPage(this.state, 0);
		    owner.config.setCursor(90, 50, 12);
			break;
		case 2:
		    owner.showHelpPage(this.state, 0);
		    owner.config.setCursor(90, 50, 12);
			break;
		case 4:
		    owner.showHelpPage(this.state, 0);
		    owner.config.setCursor(10, 22, 15);
		    owner.config.answerBarHeight = 15;
		    // Page 1. paint starts at line (levelScore - 1) * linesPerPage.
		    GameCanvas.levelScore = 1;
			break;
		case 7:
		    owner.showHelpPage(this.state, 0);
		    owner.config.setCursor(10, 22, 12);
		    owner.config.answerBarHeight = 15;
			break;
		case 5:
		    owner.config.setCursor(10, 25, 13);
		    owner.showHelpPage(this.state, 0);
		    GameCanvas.levelScore = 1;
			break;
		case 30:
		    GameCanvas.levelScore = 1;
			break;
		case 21:
		    owner.config.setCursor(10, 25, 13);
		    owner.showHelpPage(this.state, 0);
		    GameCanvas.levelScore = 1;
			break;
		case 211:
		    owner.config.setCursor(114, 25, 13);
		    owner.showHelpPage(this.state, 0);
			break;
		case 212:
		    owner.config.setCursor(114, 25, 13);
		    owner.showHelpPage(this.state, 0);
			break;
        case 10:
            owner.config.setCursor(0, 25, 12);
            owner.showHelpPage(this.state, 0);

            GameCanvas.levelScore = 1;
            break;
        case 99:
            owner.config.loadAudioForState(this.state);
            owner.config.setCursor(10, 25, GameMenu.screenWidth/2);
            break;
		}
	
	    selected = 0;
	    // The splash image is loaded only once, and when it is, the button image is reloaded too,
	    // because the cleanup at the top may have cleared it.
	    if (owner.splash == null) {
	        owner.splash = GameMenu.loadImage("/mbg");
	        owner.screen.btnImage=null;
	        owner.screen.btnImage=GameMenu.loadImage("/btn1");
	    }
	    System.gc();
	}
	

	/**
	 * Clears the screen to black and draws the background before the state-specific content;
	 * states not listed in the switch get only those two.
	 */
	final void paint(Graphics g) {
	    int i;
	    g.setColor(0, 0, 0);
	    g.fillRect(0, 0, GameMenu.screenWidth, GameMenu.screenHeight);

	    owner.drawBackground(g);
	    switch (state) {
	    case 1:
	    case 2:
	    case 6:
	    case 7:
	    case 30:
	    case 211:
	    case 212:
	        // In this group, states 1 and 2 draw the board with a page arrow whose direction is
	        // levelScore, and drawArrow draws nothing for values other than 0 and 1. States 6 and
	        // 30 reach the final branch and draw only the board.
	        if (state == 1 || state == 2) {
	            GameMenu.board.draw(g, owner.config.cursorX, owner.config.cursorY, GameMenu.wallImage);
	        	drawArrow(g, GameCanvas.levelScore, GameMenu.screenWidth >> 1, 38 + 152);
	        } else if (state == 5) {
	            GameMenu.board.draw(g, 70, 12, GameMenu.wallImage);
	        } else if (state == 7) {
	            GameMenu.board.draw(g, owner.config.cursorX, owner.config.cursorY, GameMenu.wallImage);
	            g.setColor(0);
	            g.fillRect(0, GameMenu.screenHeight - 15, GameMenu.screenWidth, 15);
	            // The yes/no labels sit answerBarHeight above the bottom edge, inside the 15-pixel
	            // black bar drawn just before.
	            Board.drawRight(g, "NO(#)", GameMenu.screenWidth - 2, GameMenu.screenHeight - owner.config.answerBarHeight, GameMenu.wallImage);
	            Board.drawLeft(g, "YES(*)", 2, GameMenu.screenHeight - owner.config.answerBarHeight, GameMenu.wallImage);
	        } else {
	            if (state == 211) {
	             Board.drawCenter(g, "Time Mode", (GameMenu.screenWidth>> 1), owner.config.cursorX - 20, GameMenu.wallImage);
	            } else if (state == 212) {
	             Board.drawCenter(g, "Build Mode", (GameMenu.screenWidth>> 1), owner.config.cursorX - 20, GameMenu.wallImage);
	            }
	            GameMenu.board.draw(g, owner.config.cursorX, owner.config.cursorY, GameMenu.wallImage);
	        }
		    break;
	    case 0:
	    case 99:
	        String[] items = owner.config.menuItems;
	        // cursorY serves as the horizontal center of the labels and cursorX as the top of the
	        // list.
	        int x = owner.config.cursorY;
	        int y = owner.config.cursorX;
	        int h = 21;
	        y -= 6;
	        // Rows are 21 pixels apart and 18 high, alternating two greys. With y at 4, rows start
	        // at 4, 25 and 46, and each label sits 5 pixels lower. The selected row is red, and
	        // its label uses wallImage instead of backgroundImage.
	        for (i = 0; i < items.length; ++i) {
	            if (i % 2 == 0)
	                g.setColor(0x2f2f2f);
	            else
	                g.setColor(0x393939);

	            if (i == selected) {
	                g.setColor(0xff0000);
	                g.fillRect(0, y + i * h, GameMenu.screenWidth, 18);
	                Board.drawCenter(g, items[i], x, y + i * h + 5, GameMenu.wallImage);
	            } else {
	                g.fillRect(0, y + i * h, GameMenu.screenWidth, 18);
	                Board.drawCenter(g, items[i], x, y + i * h + 5, GameMenu.backgroundImage);
	            }
	        }
	        break;
	    case 3:
	        int space = 0;
	        // space is the table's top edge for each platform name; a name that matches none of
	        // these leaves it at 0.
	        if (  GameMenu.platformName.equals("N60")
					 ||GameMenu.platformName.equals("M2")
					 ||GameMenu.platformName.equals("S4"))
			    	space =  77;
			    else
			    if (  GameMenu.platformName.equals("N240_320")
					||  GameMenu.platformName.equals("M3")
					||  GameMenu.platformName.equals("S3"))
				    space =  122;
			    else
			    if (  GameMenu.platformName.equals("N40")
					||  GameMenu.platformName.equals("S1")
					||  GameMenu.platformName.equals("S2")
					||  GameMenu.platformName.equals("SE1"))
				    space =  0;
			    else
			    if  (GameMenu.platformName.equals("N40_128_160"))
			        space =  45;
			    else
			    if (  GameMenu.platformName.equals("BB_320_240")
			    		||  GameMenu.platformName.equals("N320_240")
			    		||  GameMenu.platformName.equals("M320_240")
			    		||  GameMenu.platformName.equals("S320_240"))
			   	    space =  95;
			    else
			    if (  GameMenu.platformName.equals("BB_240_260"))
				    space =  0;
	             
	        // The table is three columns wide and centered, leaving 20 pixels on each side. On a
	        // 176-pixel screen spaceWidth is 45 and the table is 135 wide, starting at x 20.
	        final int spaceWidth = (GameMenu.screenWidth - 40) / 3;



	        // Six bands lie 17 pixels apart but are 20 high, so each overlaps the next by 3
	        // pixels; band 0 is the black header row.
	        for (i = 0; i <= 5; i++) {
	            if (i == 0) {
	                g.setColor(0);
	            } else if (i % 2 == 1) {
	                g.setColor(0x3E, 0x3E, 0x3E);
	            } else {
	                g.setColor(0x2A, 0x2A, 0x2A);
	            }
	            g.fillRect(
	                    (GameMenu.screenWidth - spaceWidth * 3) / 2,
	                    space + (i * 17), spaceWidth * 3, 20);
	        }

	        g.setColor(0xffffff);
	        // The divider runs 102 pixels, six bands of 17, between the one-column rank area and
	        // the two-column score area.
	        g.fillRect( (GameMenu.screenWidth - spaceWidth * 3) / 2+spaceWidth,
	        		space, 1, 102);

	        // The title sits 21 pixels above the table.
	        Board.drawCenter(g, "TOP SCORE", GameMenu.screenWidth / 2, space-9-12, GameMenu.wallImage);

	        space += 5;
	        Board.drawCenter(g, "RANK", (GameMenu.screenWidth - spaceWidth * 3) / 2+spaceWidth/2,  space, GameMenu.wallImage);
	        Board.drawCenter(g, "SCORE", (GameMenu.screenWidth - spaceWidth * 3) / 2+spaceWidth*2,  space, GameMenu.wallImage);
	        g.setColor(0xffffff);

	        space += 15;

	        for (i = 0; i < 5; i++) {


	            Board.drawCenter(g, ""+(i+1), (GameMenu.screenWidth - spaceWidth * 3) / 2+spaceWidth/2,  space+(17*i), GameMenu.wallImage);
	            // Scores come from the MIDlet's values array, so the table shows zeros until
	            // startApp has parsed a record.
	            Board.drawCenter(g, owner.midlet.values[i]+"", (GameMenu.screenWidth - spaceWidth * 3) / 2+spaceWidth*2,  space+(17*i), GameMenu.wallImage);
	        }

	        GameCanvas.drawSoftKeys("", "BACK(#)", g);
	        break;
	    case 4:
	    case 5:
	    case 10:
	    case 21:
	        String[] items1 = owner.screen.lines;
	        int offset = 0;
	        // First line of the current page; pages are numbered from 1.
	        int lookup = (GameCanvas.levelScore - 1) * owner.config.linesPerPage;
	        // Stops at linesPerPage lines or at the end of items. With linesPerPage 12, page 2
	        // shows lines 12 to 23.
	        for (i = 0; i < owner.config.linesPerPage && lookup < items1.length; lookup++, i++) {
	            if (i == 0) {
	                if (state == 10) {
	                    offset = -25;
	                } else {
	                    offset = 10;
	                }
	            } else {
	                offset = 12;
	            }
	            offset -= 15;
	            // For states 4, 5, 10 and 21, both branches below set offset to -5 for the first
	            // line and 5 for the rest. The first line is a centered heading at cursorX - 5,
	            // and each later line is left-aligned at screenWidth / 5 - 10, 14 pixels lower per
	            // line.
	            if (state != 21 && state != 10 && state != 5) {
	                if (state == 4) {
	                    offset = 5;
	                    if (i == 0) {
	                        offset -= 10;
	                        Board.drawCenter(g, items1[lookup], (GameMenu.screenWidth >> 1), 14 * i + owner.config.cursorX - 5, GameMenu.wallImage);
	                    } else {
	                        Board.drawLeft(g, items1[lookup], GameMenu.screenWidth / 5 - 10, 14 * i + owner.config.cursorX + 5, GameMenu.wallImage);
	                    }
	                } else {
	                    Board.drawCenter(g, items1[lookup], (GameMenu.screenWidth >> 1), 14 * i + owner.config.cursorX + offset, GameMenu.wallImage);
	                }
	            } else {
	                offset = 5;
	                if (i == 0) {
	                	offset -= 10;
	                	Board.drawCenter(g, items1[lookup], (GameMenu.screenWidth >> 1), 14 * i + owner.config.cursorX-5, GameMenu.wallImage);
	                
	                } else {
	                    Board.drawLeft(g, items1[lookup], GameMenu.screenWidth / 5 - 10, 14 * i+ owner.config.cursorX+5, GameMenu.wallImage);
	                }
	            }
	        }
	        // Arrows show only when the items need more than one page. The first page gets the
	        // down arrow, the last page, (items.length - 1) / linesPerPage + 1, the up arrow, and any
	        // page between gets both, 7 pixels apart.
	        if(items1.length>owner.config.linesPerPage)
	        {
	        // i now holds the count of lines drawn, so the arrow lands just below the last line.
	        // With 30 lines and linesPerPage 12 there are pages 1 to 3, and page 2 gets both
	        // arrows.
	        if (GameCanvas.levelScore-1 == 0) {
		        drawArrow(g, 0, (GameMenu.screenWidth >> 1), 14 * i + owner.config.cursorX + offset);
		    } 
	         else if (GameCanvas.levelScore-1 == (items1.length - 1) / owner.config.linesPerPage ){
		        drawArrow(g, 1, (GameMenu.screenWidth >> 1), 14 * i + owner.config.cursorX + offset);
	        	
	        }
	 else{
	        drawArrow(g, 1, (GameMenu.screenWidth >> 1), 14 * i + owner.config.cursorX + offset);
        	drawArrow(g, 0, (GameMenu.screenWidth >> 1), 14 * i + owner.config.cursorX+ offset+7);
	        	
	        }
	        }
	        if (state == 4) {
	            GameCanvas.drawSoftKeys("CONTINUE(*)", "BACK(#)", g);
	        } else if (state == 7) {
	            GameCanvas.drawSoftKeys("YES(*)", "NO(#)", g);
	        } else if (state == 21) {
	            GameCanvas.drawSoftKeys("", "BACK(#)", g);
	        } else if (state == 10) {
	            GameCanvas.drawSoftKeys("BACK(*)", "START(#)", g);
	        } else if (state == 5) {
	            GameCanvas.drawSoftKeys("", "BACK(#)", g);
	        }
	        break;
	    }
	}
	private int[] pixels;
    // Direction 0 draws a downward-pointing triangle, 1 an upward-pointing one.
    private static void drawArrow(Graphics g, int direction, int x, int y) {
        final int w = 9;
        g.setColor(0xffffff);
        switch (direction) {
        case 0:
            // Nine lines are drawn in pairs that share a row, so the arrow spans 5 rows.
            // Half-widths i >> 1 run from 4 down to 0, giving 9 pixels at the top and a point 4
            // pixels below y.
            for (int i = w - 1, j = 0; i >= 0; i--, j++) {
                g.drawLine(x - (i >> 1), y + (j >> 1), x + (i >> 1), y + (j >> 1));

            }
            break;
        case 1:
            // The same rows are drawn in reverse: a point at y widening to 9 pixels at y + 4.
            for (int i = 0, j = 0; i < w; ++i, ++j) {
                g.drawLine(x - (i >> 1), y + (j >> 1), x + (i >> 1), y + (j >> 1));
            }
            break;

        }
    }
}
