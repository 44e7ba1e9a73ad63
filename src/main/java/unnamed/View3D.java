package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class View3D extends CubeCanvas{
	
	private Command mainMenuCommand;
	private Command undoCommand;
	private Command redoCommand;
	private Command nextStepCommand;
	private Command solveCommand;
	private Command backGameCommand;

	private Command[] commands;
	private CubeGame controller;
	public static boolean enabled = true;
	
	private String movesLabel = Translations.getInstance().translate("Moves");
	
	
	/**
	 * Commands are built in the same order as the GamePlayScreen menu strings: main menu, undo, redo,
	 * next step, solve, back.
	 */
	public View3D(CubeState cube_, WrapperScreen owner_, GameCanvas parent_){
		
	super(cube_, owner_, parent_);
	
	mainMenuCommand = new Command(Translations.getInstance().translate("MainMenu"), Command.OK, 1);
	undoCommand = new Command(Translations.getInstance().translate("Undo"), Command.OK, 1);
	redoCommand = new Command(Translations.getInstance().translate("Redo"), Command.OK, 1);
	nextStepCommand = new Command(Translations.getInstance().translate("NextStep"), Command.OK, 1);
	solveCommand = new Command(Translations.getInstance().translate("Solve"), Command.OK, 1);
	backGameCommand = new Command(Translations.getInstance().translate("BackGame"), Command.OK, 1);
		
	commands = new Command[] {mainMenuCommand, undoCommand, redoCommand, nextStepCommand, solveCommand, backGameCommand};
	
	// The controller is reset before it first shows the cursor, so it starts in step with the cube.
	// Only keys move the cursor (handleKey), never a repaint or a reset.
	controller = new CubeGame(this);
	this.controller.reset();
	controller.showCursor();
	

	}
	
	
	
	public void updateFromCube(){
		super.updateFromCube();
		
		// When the cube is unlocked, the cursor is shown again. When it is locked, the overlay
		// meshes are hidden.
		if (!getCubeState().isLocked()){
			setCursorVisible(true);
		}else{
			setCursorVisible(false);
		}
		refresh();
	}
		
	
	public void paint(Graphics g) {
		int height;
		int width;
		
	    height = g.getClipHeight();
		width = g.getClipWidth();
		super.paint(g);
		
		// The clip is restored to the size captured before super.paint, which may have changed it.
		g.setClip(0, 0, width, height);
		g.setColor(0,0,0);
	}
	
	/**
	 * Keys are ignored while the cube is locked. The cube is rotated only when the cursor has
	 * left its face, and the cursor's cell becomes the one the overlay clears next.
	 */
	public void handleKey(int direction){   
      if(!(getCubeState().isLocked())){  
        	
     
             this.controller.setDirection(direction);
             
             if(controller.hasLeftFace()) {
                 setCursorVisible(false);

            	setCursorCell(controller.getPrevPosition());
            	rotateCube(getCursorDirection());

             }

             controller.showCursor();
            
        refresh();
      }
	}
	
    public void setCursorVisible(final boolean visible) {
        
    	if (visible) {
           if(!(getCubeState().isLocked()) ){
            this.controller.showCursor();
           }
        } else {
            // Setting each overlay mesh's scope to 0 on unpause.
            for (int i = 0; i < getOverlayMeshes().length; i++) {
                 getOverlayMeshes()[i].setScope(0);
             }
        }
       
    }

	/**
	 * Reports the controller's direction code as the solution length.
	 */
	public int getTurnLevel() {
		return controller.getLayerCode();
	}
	
	
	public int getTurnDirection() {
		return controller.getTurnDirection();
	}
    
	   protected int getCursorDirection() {
		   return controller.getDirection();
	       
	   }

}
