package unnamed;

import javax.microedition.lcdui.Graphics;

/** A class which paints a selection pad showing what way the cube will
 * turn at current location
 */
public class DirectionPad extends GameCanvasBase {
	/** Which face of the unfolded cube holds the cursor: 1 top, 2 bottom,
	 * 3 front, 4 back, 5 left, 6 right
	 */
	private int style = 3;
	/** Direction of the arrow: 1 up, 2 down, 5 left, 6 right
	 */
	private int arrowDirection = 6;
	/** Cell of the cursor on its face, 0 to 8 in rows of three
	 */
	private int position = 4;
	/** What position last assigned 
	 */
	private int lastPosition = 4;
	/** Flag set by updateTurnDirection from the face, the direction and the turn code
	 */
	private int turnDirection;
	/** Face the cursor was on before the last change of face
	 */
	private int previousFace = 3;
	/** Whether the pad is drawn
	 */
	public static boolean visible = true; 
	
	/** Paints the arrow on the cursor's face of the unfolded cube
	 * @param painter The painter to use, same notation as is usual
	 */
	public void paint(Graphics painter) {
		int height = painter.getClipHeight();
		int width = painter.getClipWidth();
		int yOffset = painter.getClipY();
		int xOffset = painter.getClipX();
		int faceSize;
		/**If short wide */
		if (height/3 < width / 4) {
			faceSize = height / 3;
			// Example: a 240x120 clip gives cell 40 and the net 160 wide, so it starts 40 pixels
			// in.
			xOffset += ((width - faceSize * 4) / 2);
		} else {
			faceSize = width / 4;
			yOffset += ((height - faceSize * 3) / 2);
		}

		// The switch places the face on the cross-shaped net: top and bottom above and below
		// front, then left, front, right, back along the middle row.
		if (visible)
			switch (style) {
				case 1:
					// Each case narrows the clip to one face cell; paintCell then reads that clip
					// back as its area.
					painter.setClip(xOffset + faceSize, yOffset + 0, faceSize, faceSize);
					paintCell(painter);
					break;
				case 2:
					painter.setClip(xOffset + faceSize, yOffset + faceSize * 2, faceSize, faceSize);
					paintCell(painter);
					break;
				case 3:
					painter.setClip(xOffset + faceSize, yOffset + faceSize, faceSize, faceSize);
					paintCell(painter);
					break;
				case 4:
					painter.setClip(xOffset + faceSize * 3, yOffset + faceSize, faceSize, faceSize);
					paintCell(painter);
					break;
				case 5:
					painter.setClip(xOffset + 0, yOffset + faceSize, faceSize, faceSize);
					paintCell(painter);
					break;
				case 6:
					painter.setClip(xOffset + faceSize * 2, yOffset + faceSize, faceSize, faceSize);
					paintCell(painter);
					break;
			}

	}

	/** Paints a directional pad for a direction
	 * @param painter Like most paint methods, the painting pad to use
	 */
	private void paintCell(Graphics painter) {
		// One pixel is trimmed on every side so the arrow stays inside the face border.
		int xOffset = painter.getClipX() + 1;
		int yOffset = painter.getClipY() + 1;
		int width = painter.getClipWidth() - 2;
		int height = painter.getClipHeight() - 2;
		// Position runs row by row: column is position % 3, row is position / 3. Example: cell 5
		// sits in column 2, row 1.
		painter.setClip(xOffset + position % 3 * (width / 3), yOffset + position / 3 * (height / 3), width / 3, height / 3);
		paintArrow(painter);
	}

	/** Paints an arrow to show what way you'll turn at the cursor's cell
	 * @param painter The painter used
	 */
	private void paintArrow(Graphics painter) {
                /* The arrow colour depends on the chosen cursor setting */
                if (SettingsStore.getInstance().get("all.cursor").equals("cursorOne"))
                    painter.setColor(121,205,205);
                else if(SettingsStore.getInstance().get("all.cursor").equals("cursorTwo"))
                    painter.setColor(0,0,0); // black
                else if(SettingsStore.getInstance().get("all.cursor").equals("cursorThree"))//dark green
                    painter.setColor(0,139,0);            
		/** Where to point the arrow */
		switch (arrowDirection) {
                    /** To draw an up arrow: draw a triangle, followed by a rectangle underneath*/
			case 1 :
				painter.fillTriangle(painter.getClipX() + 2, painter.getClipY() + painter.getClipHeight() / 2 - 1, painter.getClipX() + painter.getClipWidth() - 3, painter.getClipY() + painter.getClipHeight() / 2 - 1, painter.getClipX() + painter.getClipWidth() / 2, painter.getClipY() + 1);
				painter.fillRect(painter.getClipX() + painter.getClipWidth() / 2 - 2, painter.getClipY() + painter.getClipHeight() / 2 - 1, 4, 6);
				break;
                        /** To draw a down arrow: draw the triangle, followed by the rectangle on top */
			case 2 :
				painter.fillTriangle(painter.getClipX() + 2, painter.getClipY() + painter.getClipHeight() / 2, painter.getClipX() + painter.getClipWidth() - 3, painter.getClipY() + painter.getClipHeight() / 2, painter.getClipX() + painter.getClipWidth() / 2, painter.getClipY() + painter.getClipHeight() - 3);
				painter.fillRect(painter.getClipX() + painter.getClipWidth() / 2 - 2, painter.getClipY() + painter.getClipHeight() / 2 - 6, 4, 6);
				break;
			/** To draw a left arrow: draw a triangle pointing left, followed by a rectangle to its right */
			case 5 :
				painter.fillTriangle(painter.getClipX() + painter.getClipWidth() / 2 - 1, painter.getClipY() + 2, painter.getClipX() + 1, painter.getClipY() + painter.getClipHeight() / 2, painter.getClipX() + painter.getClipWidth() / 2 - 1, painter.getClipY() + painter.getClipHeight() - 3);
				painter.fillRect(painter.getClipX() + painter.getClipWidth() / 2 - 1, painter.getClipY() + painter.getClipHeight() / 2 - 2, 6, 4);
				break;
			/** To draw a right arrow: draw a triangle pointing right, followed by a rectangle to its left */
			case 6 :
				// Width / 3 * 3 rounds the width down to a multiple of three before taking the
				// right edge.
				painter.fillTriangle(painter.getClipX() + painter.getClipWidth() / 2, painter.getClipY() + 2, painter.getClipX() + painter.getClipWidth() / 3 * 3 - 1, painter.getClipY() + painter.getClipHeight() / 2, painter.getClipX() + painter.getClipWidth() / 2, painter.getClipY() + painter.getClipHeight() - 3);
				painter.fillRect(painter.getClipX() + painter.getClipWidth() / 2 - 6, painter.getClipY() + painter.getClipHeight() / 2 - 2, 6, 4);
				break;
		}

	}

	/** Sets the directional pad to the center square
	 */
	protected void enterNewFace() {
		position = 4;
	}

	/** Sets the direction, or moves the cursor if the direction is already set
	 * @param dir The key direction code
	 * 1: up
	 * 2: right
	 * 3: down
	 * 4: left
	 */
	protected void setDirection(int dir) {
		// map the key direction to the arrow direction
		switch (dir) {
			// Key codes run clockwise (1 up, 2 right, 3 down, 4 left) but arrow codes use 1, 2, 5,
			// 6; other key codes pass through unchanged.
			case 1 :
				dir = 1;
				break;
			case 2 :
				dir = 6;
				break;
			case 3 :
				dir = 2;
				break;
			case 4 :
				dir = 5;
				break;
		}

		// The first press in a new direction only turns the arrow; a repeat press in the same
		// direction moves the cursor one cell.
		if (dir != arrowDirection) {
			this.arrowDirection = dir;
		} else {
			switch (arrowDirection) {
				case 1 :
					lastPosition = position;
					position -= 3;
					arrowDirection = 1;
					break;
				case 2 :
					lastPosition = position;
					position += 3;
					arrowDirection = 2;
					break;
				case 5 :
					lastPosition = position;
					position--;
					arrowDirection = 5;
					break;
				case 6 :
					lastPosition = position;
					position++;
					arrowDirection = 6;
					break;
			}
		}
		// Once the step has left the face, the face changes first, then the cell and direction are
		// mapped onto it using the old face in previousFace.
		if (hasLeftFace()) {
			changeFace();
			mapPositionToNewFace();
                        // lastPosition is reset so the next left or right edge check does not
                        // compare against a cell on the old face.
                        lastPosition = position;
		}
	}

	/** Moves the cursor to the neighbouring face when it has left the current one
	 */
	private void changeFace() {
		// previousFace keeps the face being left, since mapPositionToNewFace needs it after style already
		// names the new face.
		switch (arrowDirection) {
			case 1 : // up
				switch (style) {
					case 1 :
						style = 4;
						previousFace = 1;
						break;
					case 2 :
						style = 3;
						previousFace = 2;
						break;
					case 3 :
						style = 1;
						previousFace = 3;
						break;
					case 4 :
						style = 1;
						previousFace = 4;
						break;
					case 5 :
						style = 1;
						previousFace = 5;
						break;
					case 6 :
						style = 1;
						previousFace = 6;
						break;
				}
				break;
			case 2 : // down
				switch (style) {
					case 1 :
						style = 3;
						previousFace = 1;
						break;
					case 2 :
						style = 4;
						previousFace = 2;
						break;
					case 3 :
						style = 2;
						previousFace = 3;
						break;
					case 4 :
						style = 2;
						previousFace = 4;
						break;
					case 5 :
						style = 2;
						previousFace = 5;
						break;
					case 6 :
						style = 2;
						previousFace = 6;
						break;
				}
				break;
			case 5 : // left
				switch (style) {
					case 1 :
						style = 5;
						previousFace = 1;
						break;
					case 2 :
						style = 5;
						previousFace = 2;
						break;
					case 3 :
						style = 5;
						previousFace = 3;
						break;
					case 4 :
						style = 6;
						previousFace = 4;
						break;
					case 5 :
						style = 4;
						previousFace = 5;
						break;
					case 6 :
						style = 3;
						previousFace = 6;
						break;
				}
				break;
			case 6 : // right
				switch (style) {
					case 1 :
						style = 6;
						previousFace = 1;
						break;
					case 2 :
						style = 6;
						previousFace = 2;
						break;
					case 3 :
						style = 6;
						previousFace = 3;
						break;
					case 4 :
						style = 5;
						previousFace = 4;
						break;
					case 5 :
						style = 3;
						previousFace = 5;
						break;
					case 6 :
						style = 4;
						previousFace = 6;
						break;
				}
				break;
		}
	}

	/** Maps the cursor cell and direction onto the new face, depending on the face it came from
	 */
	private void mapPositionToNewFace() {
		// Position arrives out of range: -3 to -1 above, 9 to 11 below, or the wrapped cell from a
		// left or right step. Each case maps it to an edge cell of the new face and may turn the
		// arrow to match that face's orientation.
		if (previousFace == 1) {
			switch (arrowDirection) {
				
				case 5 :
					if (position == -1) {
						position = 0;
					} else if (position == 2) {
						position = 1;
					} else if (position == 5) {
						position = 2;
					}
					arrowDirection = 2;
					break;
				case 1 // up
				:
					if (position == -3) {
						position = 2;
					} else if (position == -2) {
						position = 1;
					} else if (position == -1) {
						position = 0;
					}
					arrowDirection = 2;
					break;
				case 6 :

					if (position == 3) {
						position = 2;
					} else if (position == 6) {
						position = 1;
					} else if (position == 9) {
						position = 0;
					}
					arrowDirection = 2;
					break;
				case 2 :
					// Moving down off the top face: 9, 10, 11 become 0, 1, 2 of the face below.
					position %= 9; 
					break;
			}
		} else if (previousFace == 2) {
			switch (arrowDirection) {
				
				case 5 : // left
					if (position == -1) {
						position = 8;
					} else if (position == 2) {
						position = 7;
					} else if (position == 5) {
						position = 6;
					}
					arrowDirection = 1;
					break;
				case 1 :
					// Moving up off a face adds 9, so -3, -2, -1 become the bottom row 6, 7, 8.
					position += 9;
					break;
				case 6 :
					if (position == 3) {
						position = 6;
					} else if (position == 6) {
						position = 7;
					} else if (position == 9) {
						position = 8;
					}
					arrowDirection = 1;
					break;
				case 2 :
					if (position == 9) {
						position = 8;
					} else if (position == 10) {
						position = 7;
					} else if (position == 11) {
						position = 6;
					}
					arrowDirection = 1;
					break;
			}
		} else if (previousFace == 3) {

			switch (arrowDirection) {
				case 2 :
					position %= 9;
					break;
				case 1 :
					position += 9;
					break;
				case 5 :
					// A left step from column 0 lands at the previous row's column 2; adding 3
					// puts it back on the same row of the new face. Example: 3 - 1 = 2, plus 3
					// gives 5.
					position += 3;
					break;
				case 6 :
					// A right step from column 2 lands on the next row's column 0; subtracting 3
					// restores the row. Example: 5 + 1 = 6, minus 3 gives 3.
					position -= 3;
					break;
				default :
					break;
			}

		} else if (previousFace == 4) {
			switch (arrowDirection) {
				case 5 :
					position += 3;
					break;
				case 6 :
					position -= 3;
					break;
				case 1 :
					if (position == -3) {
						position = 2;
					} else if (position == -2) {
						position = 1;
					} else if (position == -1) {
						position = 0;
					}
					arrowDirection = 2;
					break;
				case 2 :
					if (position == 9) {
						position = 8;
					} else if (position == 10) {
						position = 7;
					} else if (position == 11) {
						position = 6;
					}
					arrowDirection = 1;
					break;
			}
		} else if (previousFace == 5) {
			switch (arrowDirection) {
				case 5 :
					position += 3;
					break;
				case 6 :
					position -= 3;
					break;
				case 1 :
					if (position == -3) {
						position = 0;
					} else if (position == -2) {
						position = 3;
					} else if (position == -1) {
						position = 6;
					}
					arrowDirection = 6; 
					break;
				case 2 :
					if (position == 9) {
						position = 6;
					} else if (position == 10) {
						position = 3;
					} else if (position == 11) {
						position = 0;
					}
					arrowDirection = 6;
					break;
			}
		} else if (previousFace == 6) {
			switch (arrowDirection) {
				case 1 :
					if (position == -3) { 
						position = 8;
					} else if (position == -2) {
						position = 5;
					} else if (position == -1) {
						position = 2;
					}
					arrowDirection = 5; 
					break;
				case 2 :
					if (position == 9) {
						position = 2;
					} else if (position == 10) {
						position = 5;
					} else if (position == 11) {
						position = 8;
					}
					arrowDirection = 5;
					break;
				case 5 :
					position += 3;
					break;
				case 6 :
					position -= 3;
					break;
			}
		}

	}

        /** Checks whether the last step took the cursor off its current face
         * @return Whether the cursor has left the face
         */
	protected boolean hasLeftFace() {
		// depending on direction
		switch (arrowDirection) {
			case 1 : // up
                            // Up and down are judged by position alone since those steps move a
                            // whole row.
                            return (position < 0);
			case 2 : // down
                            return (position > 8);

			case 5 : // left
                            // A left or right step across an edge is found from the old cell
                            // being in column 0 (left) or column 2 (right) and the new cell in the
                            // opposite column.
                            return (lastPosition % 3 == 0 && (position + 1) % 3 == 0);
			case 6 : // right
                            return (position % 3 == 0 && (lastPosition + 1) % 3 == 0);
			default :
				return false;
		}
	}


	/**
	 * Gets the turn code for the cursor's face, cell and direction, and updates the turn direction
	 * @return The turn code, or 0 if there is none
	 */
	public int getLayerCode() {
		// The code depends on the face, the column for vertical arrows or the row for horizontal
		// ones; it stays 0 for an unknown direction or face.
		int code = 0;
		switch (arrowDirection) {
			case 1 : // up
			case 2 : // down
				switch (style) {
					case 1 : 
					case 2 :
					case 3 :
						if (position % 3 == 0)
							code = 4;
						else if (position % 3 == 1)
							code = 72;
						else
							code = 8;
						break;
					case 4 :
						if (position % 3 == 0 )
							code = 8;
						else if (position % 3 == 1)
							code = 72;
						else
							code = 4;
						break;
					case 5 :
						if (position % 3 == 2 )
							code = 16;
						else if (position % 3 == 1)
							code = 80;
						else
							code = 32;
						break;
					case 6 :
						if (position % 3 == 0 )
							code = 16;
						else if (position % 3 == 1)
							code = 80;
						else
							code = 32;
						break;
				}
				break;
			case 5 : // left
			case 6 : // right
				switch (style) {
					case 1 : 
						if (position < 3)
							code = 32;
						else if (position > 2 && position < 6)
							code = 80;
						else
							code = 16;
						break;
					case 2 :
						if (position < 3)
							code = 16;
						else if (position > 2 && position < 6)
							code = 80;
						else
							code = 32;
						break;
					case 3 : 
					case 4 : 
					case 5 :
					case 6 : 
						if (position < 3)
							code = 1;
						else if (position > 2 && position < 6)
							code = 65;
						else
							code = 2;
						break;
				}
				break;
		}

		// Every lookup also refreshes turnDirection, so getTurnDirection only reflects the most recent
		// getLayerCode call.
		updateTurnDirection(code);
		return code;
	}

		/**
		 * Sets the turn direction for a turn code from the current face and direction
		 * @param level The turn code
		 */
	public void updateTurnDirection(int level) {
		// A code not listed for the face leaves turnDirection at its previous value.
		switch (style) {
			case 1 :
				switch (level) {
					case 4 :
					case 16 :
					case 80 :
						if (arrowDirection == 5 || arrowDirection == 1)
							turnDirection = 1;
						else
							turnDirection = 0;
						break;
					case 8 :
					case 32 :
					case 72 :
						if (arrowDirection == 6 || arrowDirection == 2)
							turnDirection = 1;
						else
							turnDirection = 0;
						break;
				}
				break;
			case 2 :
				switch (level) {
					case 4 :
					case 32 :
						if (arrowDirection == 5 || arrowDirection == 1)
							turnDirection = 1;
						else
							turnDirection = 0;
						break;
					case 8 :
					case 16 :
					case 72 :
					case 80 :
						if (arrowDirection == 6 || arrowDirection == 2)
							turnDirection = 1;
						else
							turnDirection = 0;
						break;
				}
				break;
			case 3 :
				switch (level) {
					case 1 :
					case 8 :
					case 65 :
					case 72 :
						if (arrowDirection == 6 || arrowDirection == 2)
							turnDirection = 1;
						else
							turnDirection = 0;
						break;
					case 2 :
					case 4 :
						if (arrowDirection == 5 || arrowDirection == 1)
							turnDirection = 1;
						else
							turnDirection = 0;
						break;
				}
				break;
                      
			case 4 :
				switch (level) {
					case 1 :
					case 4 :
					case 65 :
						if (arrowDirection == 6 || arrowDirection == 2)
							turnDirection = 1;
						else
							turnDirection = 0;
						break;
					case 2 :
					case 8 :
					case 72 :
						if (arrowDirection == 5 || arrowDirection == 1)
							turnDirection = 1;
						else
							turnDirection = 0;
						break;
				}
				break;
                                
			case 5 :
				switch (level) {
					case 1 :
					case 16 :
					case 65 :
					case 80 :
						if (arrowDirection == 6 || arrowDirection == 2)
							turnDirection = 1;
						else
							turnDirection = 0;
						break;
					case 2 :
					case 32 :
						if (arrowDirection == 5 || arrowDirection == 1)
							turnDirection = 1;
						else
							turnDirection = 0;
						break;
				}
				break;
			case 6 : 
				switch (level) {
					case 1 :
					case 32 :
					case 65 :
						if (arrowDirection == 6 || arrowDirection == 2)
							turnDirection = 1;
						else
							turnDirection = 0;
						break;
					case 2 :
					case 16 :
					case 80 :
						if (arrowDirection == 5 || arrowDirection == 1)
							turnDirection = 1;
						else
							turnDirection = 0;
						break;
				}
				break;
		}
	}

	/**
	 * Gets the turn direction set by the last turn code
	 */
	public int getTurnDirection() {
		return turnDirection;
	}

        /** Gets the arrow direction */
	public int getDirection() {	
		return arrowDirection;
	}
}
