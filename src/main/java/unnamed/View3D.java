package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class View3D extends CubeCanvas{
	
	private Command mainMenuCommand2;
	private Command undoCommand;
	private Command redoCommand;
	private Command nextStepCommand;
	private Command solveCommand;
	private Command backGameCommand;

	private Command[] commands3;
	private CubeGame controller;
	public static boolean enabled = true;
	
	private String movesLabel = Translations.getInstance().translate("Moves");
	
	
	/**
	 * Commands are built in the same order as the GamePlayScreen menu strings: main menu, undo, redo,
	 * next step, solve, back.
	 */
	public View3D(CubeState cube_, WrapperScreen owner_, GameCanvas parent_){
		
	super(cube_, owner_, parent_);
	
	mainMenuCommand2 = new Command(Translations.getInstance().translate("MainMenu"), Command.OK, 1);
	undoCommand = new Command(Translations.getInstance().translate("Undo"), Command.OK, 1);
	redoCommand = new Command(Translations.getInstance().translate("Redo"), Command.OK, 1);
	nextStepCommand = new Command(Translations.getInstance().translate("NextStep"), Command.OK, 1);
	solveCommand = new Command(Translations.getInstance().translate("Solve"), Command.OK, 1);
	backGameCommand = new Command(Translations.getInstance().translate("BackGame"), Command.OK, 1);
		
	commands3 = new Command[] {mainMenuCommand2, undoCommand, redoCommand, nextStepCommand, solveCommand, backGameCommand};
	
	// The controller is reset before its first render, so it starts in step with the cube.
	// Only keys move the cursor (handleKey), never a repaint or a reset.
	controller = new CubeGame(this);
	this.controller.reset();
	controller.render();
	

	}
	
	
	
	public void resetGame(){
		super.resetGame();
		
		// When the cube is unlocked, the view pauses, which renders the cursor again. When it is
		// locked, overlay meshes are cleared.
		if (!getLevel().isLocked()){
			setPaused(true);
		}else{
			setPaused(false);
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
	 * Keys are ignored while the cube is locked. The cube is rotated only when the controller
	 * reports a move in progress, using its previous position as the selected face.
	 */
	public void handleKey(int repeat2){   
      if(!(getLevel().isLocked())){  
        	
     
             this.controller.setDirection(repeat2);
             
             if(controller.isMoving()) {
                 setPaused(false);

            	setSelectedFace(controller.getPrevPosition());
            	rotateCube(buildPieceGroups());

             }

             controller.render();
            
        refresh();
      }
	}
	
    public void setPaused(final boolean paused) {
        
    	if (paused) {
           if(!(getLevel().isLocked()) ){
            this.controller.render();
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
	public int getSolutionLength() {
		return controller.getDirectionCode();
	}
	
	
	public int getMoveCount() {
		return controller.getCount();
	}
    
	   protected int buildPieceGroups() {
		   int drehung = controller.getDirection();
		   return drehung;
	       
	   }

}
