package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

public final class BoardScreen extends RoomScreen {
   public static BoardScreen instance3;

   private final Particle[][] cells = new Particle[8][8];
   private int boardX;
   private int boardY;
   private int cellSize;
   private int pendingTarget;
   private int effectTimer = -1;
   private int playerBarX;
   private int opponentBarX;
   private byte turnState = -1;
   private final Vector effects = new Vector();
   private boolean swapPending = false;
   private boolean boardBusy = false;
   private final MenuItem idleState;
   private final MenuItem otherState;
   private final TileSheet spriteSheet;
   private byte cellPixelSize;
   private int cursor = 0;
   public int activePlayer = -1;
   private boolean sessionEnded = false;
   public boolean bonusPending = false;
   private boolean startPending = false;
   private final int[][] moveDeltaB = new int[][]{
      {1, -2},
      {1, -1},
      {1, -1},
      {1, 3},
      {1, 2},
      {1, 2},
      new int[2],
      {0, -1},
      {0, 1},
      new int[2],
      {0, -1},
      {0, 1},
      {-1, 1},
      {-1, 1},
      {-1, -1},
      {1, 1},
   };
   private final int[][] moveDeltaA = new int[][]{
      new int[2],
      {0, -1},
      {0, 1},
      new int[2],
      {0, -1},
      {0, 1},
      {1, 3},
      {1, 2},
      {1, 2},
      {1, -2},
      {1, -1},
      {1, -1},
      {-1, -1},
      {1, 1},
      {-1, 1},
      {-1, 1},
   };
   private final int[][] adjacentDeltaB = new int[][]{
      {-1, -2},
      new int[2],
      {1, 2},
      new int[2],
      {-1, 1},
      new int[2],
   };
   private final int[][] adjacentDeltaA = new int[][]{
      new int[2], {-1, -2}, new int[2], {1, 2}, new int[2], {-1, 1}
   };
   private boolean hasHover = false;
   private int barWidth;
   private final Vector captures = new Vector();
   private boolean resetPending = false;
   private boolean resetRequested = false;
   private PieceMatchFinder solver;
   private boolean aiPending = false;
   private long startTime2;

   public static BoardScreen getInstance() {
      return instance3 == null ? (instance3 = new BoardScreen()) : instance3;
   }

   public BoardScreen() {
      this.idleState = new MenuItem(Strings.selectLabel, 20);
      this.otherState = new MenuItem(Strings.cancelLabel, 21);
      ResourcePack.load(Strings.resource);
      this.spriteSheet = TileSheet.fromResource("st", 11 * BaseScreen2.uiScale, 11 * BaseScreen2.uiScale);
      ResourcePack.releaseInstance();
   }

   public final void onCommand(int action, int value) {
      super.onCommand(action, value);
      switch (action) {
         case 0:
            // build the in-game menu
            int playerCount = 0;

            for (int idx = 0; idx < RoomScreen.maxPlayers; idx++) {
               if (((Avatar)RoomScreen.players.elementAt(idx)).id != -1) {
                  playerCount++;
               }
            }

            Vector items = new Vector();
            if (ModeAction.unlocked) {
               items.addElement(new MenuItem(Labels.texts[0], new ModeAction(2)));
            } else {
               items.addElement(new MenuItem(Labels.texts[1], new ModeAction(1)));
            }

            items.addElement(new MenuItem(Labels.texts[8], new AutoDiamondScreen()));
            items.addElement(new MenuItem(Labels.titles[1], new LightSettingsForm()));
            items.addElement(new MenuItem(Labels.icons[0], new wapviphack2()));
            if (RoomScreen.ownerId == GameMidlet.player.id && !RoomScreen.finished) {
               items.addElement(new MenuItem(Strings.optionsLabel, 1));
               if (playerCount > 1) {
                  items.addElement(new MenuItem(Strings.kickLabel, 2));
               }
            }

            if (playerCount > 1) {
               items.addElement(new MenuItem(Strings.playersLabel, 3));
            }

            items.addElement(new MenuItem(Strings.chat, 4));
            items.addElement(new MenuItem(Strings.exitLabel, 5));
            ScrollPicker.getInstance().showList(items, 0);
            break;
         case 20:
            if (!this.swapPending) {
               if (this.pendingTarget == -1 && secondButton == this.idleState && this.chosenItem == GameMidlet.player.id && !this.boardBusy) {
                  this.pendingTarget = this.cursor;
               } else {
                  this.pendingTarget = -1;
               }
            }
            break;
         case 21:
            this.reset();
            break;
      }
   }

   private void reset() {
      NetworkClient.getInstance().cancel();
      this.chosenItem = -1;
      secondButton = RoomScreen.cmdNone;
      thirdButton = null;
   }

   public final void layoutSeats() {
      super.layoutSeats();
      if (GameCanvas.height > 250) {
         this.cellSize = 24 * BaseScreen2.uiScale;
         this.cellPixelSize = (byte)(24 * BaseScreen2.uiScale);
      } else {
         this.cellSize = 16;
         this.cellPixelSize = 16;
      }

      this.barWidth = 40 * BaseScreen2.uiScale;
      if (this.turnState == -1 || !RoomScreen.finished) {
         this.boardX = (GameCanvas.screenWidth - (this.cellSize << 3)) / 2;
      }

      this.boardY = this.cellSize / 2 + 2;
      if (GameCanvas.screenWidth < 160) {
         this.boardY = 0;
      }
   }

   public final void startLevel(int playerId, int duration, byte[][] cellData) {
      RoomScreen.stopEffects();
      this.refreshSeats();
      this.sessionEnded = false;
      this.chosenItem = playerId;
      RoomScreen.state = duration;
      secondButton = null;
      thirdButton = null;
      this.activePlayer = -1;
      RoomScreen.lastUpdate = System.currentTimeMillis() + RoomScreen.state * 1000;
      this.startTime2 = System.currentTimeMillis();
      if (GameMidlet.player.id == this.chosenItem) {
         this.startPending = true;
      }

      this.layoutSeats();
      this.placePlayers();
      RoomScreen.finished = true;
      this.pendingTarget = -1;
      this.fillCells(cellData);
      GameCanvas.refresh();
   }

   public final void placePlayers() {
      MapScroller.getInstance().resetScroll();
      int boardXLocal = this.boardX;
      int boardPixels = this.cellSize << 3;
      if (GameCanvas.height < 250) {
         boardPixels = GameCanvas.screenWidth - 50;
         boardXLocal = 25;
      }

      for (int idx = 0; idx < RoomScreen.maxPlayers; idx++) {
         Avatar avatar;
         if ((avatar = (Avatar)RoomScreen.players.elementAt(idx)).id != -1) {
            if (avatar.id != GameMidlet.player.id) {
               ActorRegistry.addActor(avatar);
            }

            avatar.targetY = avatar.posY = GameCanvas.height - GameCanvas.bottomBarHeight - BaseScreen2.rowGap / 2;
            if (avatar.posY < this.cellSize << 3) {
               if ((boardXLocal = this.boardX - this.barWidth - 15 * BaseScreen2.uiScale) < 0) {
                  boardXLocal = 0;
               }
            }

            if (GameCanvas.screenWidth < 160) {
               avatar.targetY = avatar.posY = GameCanvas.height - 10;
            }

            if (GameCanvas.layoutMode == 0 && GameCanvas.screenWidth > 200) {
               avatar.targetY = avatar.posY -= 10;
            }

            if (avatar.id == GameMidlet.player.id) {
               this.playerBarX = boardXLocal + 15 * BaseScreen2.uiScale + this.barWidth;
               avatar.targetX = avatar.posX = this.playerBarX;
               avatar.faceDir = 0;
               avatar.direction = 0;
            } else {
               this.opponentBarX = boardXLocal + boardPixels - 15 * BaseScreen2.uiScale - this.barWidth;
               avatar.targetX = avatar.posX = this.opponentBarX;
               avatar.direction = avatar.faceDir = MovingActor.FACING_RIGHT;
            }

            avatar.jumpOffset = 0;
            avatar.setModeDirect((byte) 0);
            avatar.setFrame(avatar.mode);
         }
      }
   }

   protected final void resetState() {
      super.resetState();
      // the other player drawn among the actors (placePlayers) goes with the table
      for (int idx = 0; RoomScreen.players != null && idx < RoomScreen.players.size(); idx++) {
         ActorRegistry.removeActor((Avatar)RoomScreen.players.elementAt(idx));
      }
   }

   private void fillCells(byte[][] typeGrids) {
      this.boardBusy = true;

      for (int row = 7; row >= 0; row--) {
         int drop = 20;

         for (int col = 7; col >= 0; col--) {
            this.cells[row][col] = new Particle(col * this.cellSize, row * this.cellSize, typeGrids[row][col]);
            this.cells[row][col].frame = this.cells[row][col].y;
            this.cells[row][col].motion = -drop;
            drop--;
            this.cells[row][col].falling = true;
            this.cells[row][col].y = -(col * this.cellSize + 24);
         }
      }
   }

   public final void onUpdate() {
      super.onUpdate();
      if (RoomScreen.finished || RoomScreen.exiting) {
         // turn timer ran out
         if (RoomScreen.lastUpdate != 0L && (RoomScreen.startTime = System.currentTimeMillis()) > RoomScreen.lastUpdate) {
            RoomScreen.lastUpdate = 0L;
            if (this.chosenItem == GameMidlet.player.id && secondButton == this.idleState) {
               this.reset();
            }
         }

         int anyMoving = 0;
         int anyStopped = 0;

         for (int idx = 63; idx >= 0; idx--) {
            if (this.cells[idx / 8][idx % 8] != null && ((Particle)this.cells[idx / 8][idx % 8]).flag == 1) {
               Particle piece;
               int state;
               if ((piece = this.cells[idx / 8][idx % 8]).x == piece.targetX && piece.y == piece.targetY) {
                  state = -1;
               } else if (Math.abs((piece.targetX - piece.x) / 2) <= 1 && Math.abs((piece.targetY - piece.y) / 2) <= 1) {
                  piece.x = piece.targetX;
                  piece.y = piece.targetY;
                  state = 0;
               } else {
                  if (piece.x != piece.targetX) {
                     piece.x += (piece.targetX - piece.x) / 2;
                  }

                  if (piece.y != piece.targetY) {
                     piece.y += (piece.targetY - piece.y) / 2;
                  }

                  state = GameUtils.distance(piece.x, piece.y, piece.targetX, piece.targetY) <= piece.kind / 5 ? 2 : 1;
               }

               if (state == -1) {
                  ((Particle)this.cells[idx / 8][idx % 8]).flag = 0;
                  anyStopped = 1;
               } else {
                  anyMoving = 1;
               }
            }
         }

         if (anyStopped != 0 && this.swapPending) {
            if (this.hasNeighborMatch(this.cursor) || this.hasNeighborMatch(this.pendingTarget)) {
               if (this.chosenItem == GameMidlet.player.id) {
                  NetworkClient.getInstance().sendMove(this.pendingTarget, this.cursor);
               }
            } else {
               // the swap makes no match: swap the pieces back
               int swapTmp = this.cursor;
               this.cursor = this.pendingTarget;
               this.pendingTarget = swapTmp;
               this.swapCells();
               secondButton = this.idleState;
               thirdButton = this.otherState;
            }

            this.swapPending = false;
            this.pendingTarget = -1;
         }

         if (anyMoving == 0) {
            int anyAnimating = 0;

            for (int idx = 63; idx >= 0; idx--) {
               if (this.cells[idx / 8][idx % 8] != null && this.cells[idx / 8][idx % 8].falling) {
                  this.cells[idx / 8][idx % 8].x = this.cells[idx / 8][idx % 8].x + this.cells[idx / 8][idx % 8].slide;
                  if (this.cells[idx / 8][idx % 8].slide > 1 || this.cells[idx / 8][idx % 8].slide < -1) {
                     this.cells[idx / 8][idx % 8].slide = this.cells[idx / 8][idx % 8].slide
                        - this.cells[idx / 8][idx % 8].slide / GameUtils.abs(this.cells[idx / 8][idx % 8].slide);
                  }

                  this.cells[idx / 8][idx % 8].y = this.cells[idx / 8][idx % 8].y + this.cells[idx / 8][idx % 8].motion;
                  this.cells[idx / 8][idx % 8].motion += 2;
                  if (this.cells[idx / 8][idx % 8].y >= this.cells[idx / 8][idx % 8].frame) {
                     this.cells[idx / 8][idx % 8].y = this.cells[idx / 8][idx % 8].frame;
                     this.cells[idx / 8][idx % 8].falling = false;
                  } else {
                     anyAnimating = 1;
                  }
               }
            }

            if (anyAnimating == 0 && this.boardBusy) {
               if (this.chosenItem == GameMidlet.player.id) {
                  if (!this.startPending) {
                     if (this.resetRequested) {
                        this.centerView();
                     }
                  } else if (this.hasPossibleMove()) {
                     secondButton = this.idleState;
                     thirdButton = this.otherState;
                     this.aiPending = true;
                  } else {
                     NetworkClient.getInstance().sendPass();
                  }

                  this.startPending = false;
               }

               this.boardBusy = false;
            }
         }

         if (this.effectTimer != -1) {
            if (this.effectTimer % 10 == 0) {
               for (int row = 4 - this.effectTimer / 10; row < 4 + this.effectTimer / 10; row++) {
                  for (int col = 4 - this.effectTimer / 10; col < 4 + this.effectTimer / 10; col++) {
                     this.spawnParticles(this.cells[row][col].x + 12, this.cells[row][col].y + 12, this.cells[row][col].pieceType);
                     this.cells[row][col].pieceType = -1;
                  }
               }
            }

            this.effectTimer += 2;
            if (this.effectTimer >= 50) {
               this.confirmBack();
               this.effectTimer = -1;
            }
         }

         for (int idx = 0; idx < this.effects.size(); idx++) {
            Particle particle;
            if ((particle = (Particle)this.effects.elementAt(idx)).life > 0) {
               particle.life++;
               if (particle.life == 3) {
                  this.effects.removeElement(particle);
                  continue;
               }
            }

            if (particle.falling) {
               particle.x = particle.x + particle.slide;
               if (particle.slide > 1 || particle.slide < -1) {
                  particle.slide = particle.slide - particle.slide / GameUtils.abs(particle.slide);
               }

               particle.y = particle.y + particle.motion;
               particle.motion++;
               if (particle.flag == 1 && particle.frame < 19) {
                  particle.frame++;
               }

               if (particle.y + this.boardY > GameCanvas.height) {
                  this.effects.removeElement(particle);
               }
            } else {
               // steer towards the target, then fly straight at it
               int angle;
               if (GameUtils.abs((angle = GameUtils.atan2(particle.targetX - particle.x, -(particle.targetY - particle.y))) - particle.motion) > 10) {
                  particle.motion = particle.motion - particle.spin * particle.flag;
                  particle.motion = GameUtils.normalizeAngle(particle.motion);
               } else {
                  particle.motion = angle;
                  particle.radius += 2;
               }

               if (particle.frame >= 4) {
                  particle.frame = 0;
               }

               particle.frame++;
               int stepX = particle.radius * GameUtils.cos(particle.motion) >> 10;
               int stepY = -(particle.radius * GameUtils.sin(particle.motion)) >> 10;
               if (GameUtils.distance(particle.x, particle.y, particle.targetX, particle.targetY) >= particle.radius) {
                  particle.x = particle.x + stepX;
                  particle.y = particle.y + stepY;
               } else {
                  this.effects.removeElement(particle);
               }
            }
         }

         for (int idx = 0; idx < 2; idx++) {
            Avatar avatar;
            if ((avatar = (Avatar)RoomScreen.players.elementAt(idx)).state == -1 && GameUtils.abs(avatar.targetX - avatar.posX) < 10) {
               if (this.turnState == -2) {
                  this.turnState = -1;
                  avatar.state = 0;
                  if (avatar.id == this.activePlayer) {
                     avatar.setMode((byte) 10);
                     avatar.setSprite(10);
                  } else {
                     avatar.mode = 0;
                     if (this.activePlayer != -1) {
                        avatar.setSprite(9);
                     }
                  }

                  this.bonusPending = false;
                  if (avatar.id == GameMidlet.player.id) {
                     avatar.direction = 0;
                  }
               } else if (avatar.state == -1) {
                  if (avatar.dirty && GameCanvas.frameCount % 6 == 3) {
                     this.spawnSparks(avatar.posX, avatar.posY - avatar.height, 0);
                  }

                  if (this.turnState != -1) {
                     if (this.turnState >= 0) {
                        this.turnState--;
                        if (this.turnState == -1) {
                           this.turnState = -2;
                           if (avatar.id == GameMidlet.player.id) {
                              avatar.targetX = this.playerBarX;
                           } else {
                              avatar.targetX = this.opponentBarX;
                           }
                        }
                     }
                  } else {
                     for (int idx2 = 0; idx2 < 2; idx2++) {
                        Avatar other;
                        if ((other = (Avatar)RoomScreen.players.elementAt(idx2)).id != avatar.id) {
                           other.setSprite(20);
                           other.mode = 4;
                           other.frozen = true;
                           avatar.frozen = true;
                        }
                     }

                     this.turnState = 20;
                     if (this.bonusPending) {
                        this.turnState = 30;
                     }
                  }
               }
            }

            // move the displayed bar values step by step towards the pending change
            if (avatar.zOrder > 0) {
               int step = avatar.clipWidth / 100 + 1;
               if (avatar.zOrder - step < 0) {
                  step = avatar.zOrder;
               }

               avatar.zOrder -= step;
               avatar.maxRange += step;
            } else if (avatar.zOrder < 0) {
               int step = avatar.clipWidth / 100 + 1;
               if (avatar.zOrder + step > 0) {
                  step = -avatar.zOrder;
               }

               avatar.maxRange -= step;
               avatar.zOrder += step;
            }

            if (avatar.hatchTime > 0) {
               int step = avatar.clipWidth / 100 + 1;
               if (avatar.hatchTime - step < 0) {
                  step = avatar.hatchTime;
               }

               avatar.hatchTime -= step;
               avatar.timeout += step;
            } else if (avatar.hatchTime < 0) {
               int step = avatar.clipWidth / 100 + 1;
               if (avatar.hatchTime + step > 0) {
                  step = -avatar.hatchTime;
               }

               avatar.timeout -= step;
               avatar.hatchTime += step;
            }
         }

         for (int idx = 0; idx < this.captures.size(); idx++) {
            Particle particle = (Particle)this.captures.elementAt(idx);
            Particle particle2 = particle;
            particle.life--;
            if (particle2.life <= 0) {
               this.captures.removeElement(particle2);
            }
         }

         if (this.aiPending && ModeAction.unlocked && System.currentTimeMillis() - this.startTime2 >= ModeAction.moveDelay + 1500) {
            this.solver = new PieceMatchFinder(this.cells);
            if (this.solver.getMatchEnd() != -1) {
               this.cursor = this.solver.getMatchStart();
               this.pendingTarget = this.solver.getMatchEnd();
               this.hasHover = false;
               this.swapCells();
            }

            this.aiPending = false;
            this.startTime2 = 0L;
         }
      } else {
         this.updateCommands();
      }
   }

   private boolean hasPossibleMove() {
      for (int row = 0; row < 8; row++) {
         for (int col = 0; col < 8; col++) {
            for (int k = 0; k < 16; k++) {
               if (row + this.moveDeltaA[k][0] >= 0
                  && row + this.moveDeltaA[k][0] < 8
                  && row + this.moveDeltaA[k][1] >= 0
                  && row + this.moveDeltaA[k][1] < 8
                  && col + this.moveDeltaB[k][0] >= 0
                  && col + this.moveDeltaB[k][0] < 8
                  && col + this.moveDeltaB[k][1] >= 0
                  && col + this.moveDeltaB[k][1] < 8
                  && this.cells[row][col].pieceType == this.cells[row + this.moveDeltaA[k][0]][col + this.moveDeltaB[k][0]].pieceType
                  && this.cells[row][col].pieceType == this.cells[row + this.moveDeltaA[k][1]][col + this.moveDeltaB[k][1]].pieceType) {
                  return true;
               }
            }
         }
      }

      return false;
   }

   private void spawnParticles(int x, int y, int type) {
      Avatar avatar;
      if (type != -1 && (avatar = RoomScreen.findPlayer(this.chosenItem)) != null) {
         int tx = 0;
         int ty = 0;
         switch (type) {
            case 0:
               this.spawnSparks(x + this.boardX, y + this.boardY, 0);
               return;
            case 1:
               tx = avatar.posX;
               ty = avatar.posY - avatar.height / 2;
               if (avatar.gridStep > 0) {
                  if (avatar.id == GameMidlet.player.id) {
                     tx = this.playerBarX - 20 - 7;
                  } else {
                     tx = this.opponentBarX + 7 + 20;
                  }

                  ty = avatar.posY - 22;
               }
               break;
            case 2:
               if (avatar.id == GameMidlet.player.id) {
                  tx = this.playerBarX - 20 - this.barWidth + avatar.maxRange * this.barWidth / avatar.clipWidth;
               } else {
                  tx = this.opponentBarX
                     + (this.barWidth - avatar.maxRange * this.barWidth / avatar.clipWidth)
                     + 20
                     - avatar.maxRange * this.barWidth / avatar.clipWidth;
               }

               ty = avatar.posY - 2 - 10 * BaseScreen2.uiScale;
               break;
            case 3:
               if (avatar.id == GameMidlet.player.id) {
                  tx = this.playerBarX - 20 - this.barWidth + avatar.timeout * this.barWidth / avatar.clipHeight;
               } else {
                  tx = this.opponentBarX
                     + (this.barWidth - avatar.timeout * this.barWidth / avatar.clipHeight)
                     + 20
                     - avatar.maxRange * this.barWidth / avatar.clipWidth;
               }

               ty = avatar.posY - 5 * BaseScreen2.uiScale;
               break;
            case 4:
               this.spawnSparks(x + this.boardX, y + this.boardY, 4);
               return;
            case 5:
               return;
         }

         Particle head;
         (head = new Particle(x + this.boardX, y + this.boardY)).life = 1;
         this.effects.addElement(head);

         for (int n = 0; n < (type != 1 ? 3 : 1); n++) {
            Particle spark;
            (spark = new Particle(x + this.boardX, y + this.boardY)).kind = (short)type;
            spark.frame = GameUtils.randomInt(3);
            spark.slide = GameUtils.atan2(tx - x, -(ty - y));
            spark.flag = (byte) GameUtils.pickOne(-1, 1);
            spark.motion = GameUtils.normalizeAngle(spark.slide + spark.flag * 90);
            int dx = 10 * GameUtils.cos(spark.motion) >> 10;
            int dy = -(10 * GameUtils.sin(spark.motion)) >> 10;
            spark.targetX = (short)tx;
            spark.targetY = (short)ty;
            spark.x += dx;
            spark.y += dy;
            spark.frame = 0;
            spark.radius = (byte)(GameUtils.randomInt(4) + 4);
            spark.spin = (short)(10 + GameUtils.randomInt(5));
            this.effects.addElement(spark);
         }
      }
   }

   private void spawnSparks(int x, int y, int kind) {
      if (kind != -1) {
         Particle head;
         (head = new Particle(x, y)).life = 1;
         this.effects.addElement(head);

         for (int n = 0; n < 3; n++) {
            int sign = GameUtils.pickOne(-1, 1);
            Particle spark;
            (spark = new Particle(x, y)).falling = true;
            spark.frame = GameUtils.randomInt(3);
            spark.slide = sign * (GameUtils.randomInt(100) / 10);
            spark.motion = -GameUtils.randomInt(100) / 10;
            spark.radius = (byte)kind;
            spark.flag = 1;
            spark.life = 0;
            this.effects.addElement(spark);
         }
      }
   }

   private boolean hasNeighborMatch(int pos) {
      if (this.pendingTarget != -1 && !this.boardBusy) {
         for (int k = 0; k < 6; k++) {
            if (pos / 8 + this.adjacentDeltaA[k][0] >= 0
               && pos / 8 + this.adjacentDeltaA[k][0] < 8
               && pos / 8 + this.adjacentDeltaA[k][1] >= 0
               && pos / 8 + this.adjacentDeltaA[k][1] < 8
               && pos % 8 + this.adjacentDeltaB[k][0] >= 0
               && pos % 8 + this.adjacentDeltaB[k][0] < 8
               && pos % 8 + this.adjacentDeltaB[k][1] >= 0
               && pos % 8 + this.adjacentDeltaB[k][1] < 8
               && this.cells[pos / 8][pos % 8].pieceType
                  == this.cells[pos / 8 + this.adjacentDeltaA[k][0]][pos % 8 + this.adjacentDeltaB[k][0]].pieceType
               && this.cells[pos / 8][pos % 8].pieceType
                  == this.cells[pos / 8 + this.adjacentDeltaA[k][1]][pos % 8 + this.adjacentDeltaB[k][1]].pieceType) {
               return true;
            }
         }

         return false;
      } else {
         return false;
      }
   }

   public final void handleInput() {
      super.handleInput();
      if (GameCanvas.pointerPressed && GameCanvas.isPointerIn(this.boardX, this.boardY, this.cellSize << 3, this.cellSize << 3) && this.pendingTarget == -1) {
         GameCanvas.pointerPressed = false;
         this.hasHover = true;
         int col = (GameCanvas.pointerX - this.boardX) / this.cellSize;
         this.cursor = ((GameCanvas.pointerY - this.boardY) / this.cellSize << 3) + col;
      }

      if (!this.swapPending && !this.boardBusy && secondButton == this.idleState && secondButton != RoomScreen.cmdNone && this.hasHover) {
         if (GameCanvas.pointerDown) {
            int dragDx = GameCanvas.getDragX();
            int dragDy = GameCanvas.getDragY();
            if (dragDx < -this.cellSize / 2) {
               if (this.cursor % 8 < 7) {
                  this.pendingTarget = this.cursor++;
                  this.hasHover = false;
                  this.swapCells();
               }
            } else if (dragDx > this.cellSize / 2) {
               if (this.cursor % 8 > 0) {
                  this.pendingTarget = this.cursor--;
                  this.hasHover = false;
                  this.swapCells();
               }
            } else if (dragDy < -this.cellSize / 2) {
               if (this.cursor / 8 < 7) {
                  this.pendingTarget = this.cursor;
                  this.cursor += 8;
                  this.hasHover = false;
                  this.swapCells();
               }
            } else if (dragDy > this.cellSize / 2 && this.cursor >= 8) {
               this.pendingTarget = this.cursor;
               this.cursor -= 8;
               this.hasHover = false;
               this.swapCells();
            }
         }

         if (GameCanvas.pointerReleased) {
            GameCanvas.pointerReleased = false;
            this.hasHover = false;
         }
      }

      if (RoomScreen.finished && secondButton != RoomScreen.cmdNone) {
         if (GameCanvas.isKeyDown(2)) {
            if (!this.swapPending && !this.boardBusy) {
               if (this.cursor >= 8) {
                  this.cursor -= 8;
               }

               this.swapCells();
            }
         } else if (GameCanvas.isKeyDown(4)) {
            if (!this.swapPending && !this.boardBusy) {
               if (this.cursor % 8 > 0) {
                  this.cursor--;
               }

               this.swapCells();
            }
         } else if (GameCanvas.isKeyDown(6)) {
            if (!this.swapPending && !this.boardBusy) {
               if (this.cursor % 8 < 7) {
                  this.cursor++;
               }

               this.swapCells();
            }
         } else if (GameCanvas.isKeyDown(8) && !this.swapPending && !this.boardBusy) {
            if (this.cursor / 8 < 7) {
               this.cursor += 8;
            }

            this.swapCells();
         }
      }
   }

   private void swapCells() {
      if (this.pendingTarget != -1 && !this.boardBusy) {
         secondButton = RoomScreen.cmdNone;
         thirdButton = null;
         this.swapPending = true;
         this.hasHover = false;
         Particle a = this.cells[this.cursor / 8][this.cursor % 8];
         Particle b = this.cells[this.pendingTarget / 8][this.pendingTarget % 8];
         int tx = a.x;
         int ty = a.y;
         short tp = a.pieceType;
         a.x = b.x;
         a.y = b.y;
         a.pieceType = b.pieceType;
         b.x = tx;
         b.y = ty;
         b.pieceType = tp;
         b.flag = 1;
         a.flag = 1;
      }
   }

   private void centerView() {
      int count = 0;

      // mark every horizontal and vertical run of three or more equal pieces
      for (int idx = 0; idx < 64; idx++) {
         if (this.cells[idx / 8][idx % 8].pieceType != -2) {
            int run = 0;

            for (int j = idx + 1;
                j % 8 < 8
                   && j < 64
                   && j / 8 == idx / 8
                   && this.cells[idx / 8][idx % 8].pieceType == this.cells[j / 8][j % 8].pieceType;
                j++
            ) {
               run++;
            }

            if (run > 1) {
               for (int j = idx; j < idx + run + 1; j++) {
                  this.cells[j / 8][j % 8].marked = true;
                  count = 1;
               }
            }

            int column = 0;

            for (int j = idx + 8;
                j < 64 && j % 8 == idx % 8 && this.cells[idx / 8][idx % 8].pieceType == this.cells[j / 8][j % 8].pieceType;
                j += 8
            ) {
               column++;
            }

            if (column > 1) {
               for (int jx = idx; jx < idx + (column + 1 << 3); jx += 8) {
                  this.cells[jx / 8][jx % 8].marked = true;
                  count = 1;
               }
            }
         }
      }

      if (count != 0) {
         NetworkClient.getInstance().sendBoard(this.cells);
      } else if (this.resetPending) {
         this.resetPending = false;
         this.reset();
      }
   }

   private void confirmBack() {
      // let the pieces above each emptied cell fall down
      for (int col = 0; col < 8; col++) {
         for (int row = 7; row >= 0; row--) {
            if (this.cells[((row << 3) + col) / 8][((row << 3) + col) % 8].pieceType == -1) {
               int motion = 4;
               int top = (row << 3) + col;
               this.boardBusy = true;

               for (int pos = top; pos / 8 > 0; pos -= 8) {
                  this.cells[pos / 8][pos % 8].pieceType = this.cells[(pos - 8) / 8][(pos - 8) % 8].pieceType;
                  this.cells[pos / 8][pos % 8].frame = pos / 8 * this.cellSize;
                  if (!this.cells[pos / 8][pos % 8].falling) {
                     this.cells[pos / 8][pos % 8].motion = -motion;
                     motion++;
                     this.cells[pos / 8][pos % 8].falling = true;
                  }

                  this.cells[pos / 8][pos % 8].y = this.cells[(pos - 8) / 8][(pos - 8) % 8].y;
               }

               this.cells[0][top % 8].pieceType = -2;
               this.cells[0][top % 8].frame = 0;
               if (!this.cells[0][top % 8].falling) {
                  this.cells[0][top % 8].motion = -motion;
                  this.cells[0][top % 8].falling = true;
                  this.cells[0][top % 8].y = 0;
               }

               this.cells[0][top % 8].y -= 24;
               row++;
            }
         }
      }
   }

   public final void paint(Graphics g) {
      this.paintScreen(g);
      super.paint(g);
   }

   public final void paintScreen(Graphics g) {
      super.paintScreen(g);
      wapviphack1.st = 0;
      GameCanvas.titleFont.drawString(g, "portal.example", this.boardX + (this.cellSize << 3) / 2, 1, 2);
      if (!RoomScreen.finished) {
         this.paintPlayers(g);
      } else {
         GameCanvas.resetGraphics(g);
         Graphics canvas = g;
         BoardScreen screen = this;
         g.translate(this.boardX, this.boardY);
         if (Catalog.getImage((short)876).currentFrame != -1) {
            for (int idx = 0; idx < screen.captures.size(); idx++) {
               Particle particle = (Particle)screen.captures.elementAt(idx);
               int px = idx * 17 - screen.cellSize / 2 + 8;
               if (particle.frame != GameMidlet.player.id) {
                  px = (screen.cellSize << 3) - idx * 17 + screen.cellSize / 2 - 8;
               }

               int py = particle.pieceType << 4;
               int pz = (screen.cellSize << 3) + screen.cellSize;
               canvas.drawRegion(Catalog.getImage((short)876).image, 0, py, 16, 16, 0, px, pz, 3);
               GameCanvas.smallFont.drawString(canvas, String.valueOf(particle.radius), px, (screen.cellSize << 3) + screen.cellSize - BaseScreen2.rowGap / 2, 2);
            }
         }

         canvas.setClip(-screen.cellSize / 2, -screen.cellSize / 2, (screen.cellSize << 3) + screen.cellSize, (screen.cellSize << 3) + screen.cellSize);
         SpriteImage cursorSprite;
         if (screen.cursor >= 0 && screen.cells[screen.cursor / 8][screen.cursor % 8] != null && (screen.chosenItem != GameMidlet.player.id || GameCanvas.frameCount % 10 != 5)) {
            if ((cursorSprite = Catalog.getImage((short)(GameCanvas.height > 250 ? 878 : 879))).currentFrame != -1) {
               canvas.drawRegion(cursorSprite.image, 0, (screen.pendingTarget != -1 && GameCanvas.frameCount % 6 < 3 ? 1 : 0) * screen.cellSize, screen.cellSize, screen.cellSize, 0, screen.cells[screen.cursor / 8][screen.cursor % 8].x, screen.cells[screen.cursor / 8][screen.cursor % 8].y, 0);
            }
         }

         SpriteImage gridSprite;
         if ((gridSprite = Catalog.getImage((short)(GameCanvas.height > 250 ? 875 : 876))).currentFrame != -1) {
            for (int row = 0; row < 8; row++) {
               for (int col = 0; col < 8; col++) {
                  if (screen.cells[row][col] != null && screen.cells[row][col].pieceType >= 0) {
                     canvas.drawRegion(gridSprite.image, 0, screen.cells[row][col].pieceType * screen.cellPixelSize, screen.cellPixelSize, screen.cellPixelSize, 0, screen.cells[row][col].x, screen.cells[row][col].y, 0);
                  }
               }
            }
         }

         GameCanvas.resetGraphics(g);
         if (GameCanvas.screenWidth > 160) {
            this.paintPlayers(g);
         }

         if (ModeAction.unlocked) {
            GameCanvas.smallFont.drawString(g, Labels.texts[3] + MessageCounter.firstCount, this.playerBarX - (10 + 10 * BaseScreen2.uiScale + this.barWidth) + this.barWidth, this.boardY + (this.cellSize << 3) + GameCanvas.font.getHeight() + 2, 1);
            GameCanvas.smallFont.drawString(g, Labels.texts[4] + MessageCounter.secondCount, this.playerBarX - (10 + 10 * BaseScreen2.uiScale + this.barWidth) + this.barWidth, this.boardY + (this.cellSize << 3) + GameCanvas.font.getHeight() + 12, 1);
         }

         this.drawPlayerBars(g);
         GameCanvas.resetGraphics(g);
         String s2 = "";
         if (RoomScreen.lastUpdate != 0L) {
            long l = (RoomScreen.startTime - RoomScreen.lastUpdate) / 1000L;
            s2 = s2 + -l;
         }

         GameCanvas.font.drawString(g, s2, this.boardX + (this.cellSize << 3) / 2, this.boardY + (this.cellSize << 3) + GameCanvas.font.getHeight() + 2, 2);
         if (MessageCounter.hackDetected) {
            String s1 = Labels.texts[5];
            if (GameCanvas.frameCount % 10 > 7) {
               s1 = "";
            }

            GameCanvas.titleFont.drawString(g, s1, this.boardX + (this.cellSize << 3) / 2, this.boardY + (this.cellSize << 3) + GameCanvas.font.getHeight() - 15, 2);
         } else {
            GameCanvas.titleFont
               .drawString(
                  g,
                  Labels.texts[3].toUpperCase() + MessageCounter.firstCount + " " + Labels.texts[4].toUpperCase() + MessageCounter.secondCount,
                  this.boardX + (this.cellSize << 3) / 2,
                  this.boardY + (this.cellSize << 3) + GameCanvas.font.getHeight() - 15,
                  2
               );
         }

         this.drawEffects(g);
      }
   }

   public final void drawGrid(Graphics g) {
      g.setClip(this.boardX - this.cellSize / 2, this.boardY - this.cellSize / 2, (this.cellSize << 3) + this.cellSize + 1, (this.cellSize << 3) + this.cellSize + 1);

      for (int row = 0; row < 10; row++) {
         for (int col = 0; col < 10; col++) {
            if (col % 2 == row % 2) {
               g.setColor(5197647);
            } else {
               g.setColor(2697513);
            }

            g.fillRect(
               this.boardX - this.cellSize + row * this.cellSize, this.boardY + col * this.cellSize - this.cellSize, this.cellSize, this.cellSize
            );
         }
      }

      g.setColor(0);
      g.drawRect(
         this.boardX - this.cellSize / 2, this.boardY - this.cellSize / 2, (this.cellSize << 3) + this.cellSize, (this.cellSize << 3) + this.cellSize
      );
      g.drawRect(
         this.boardX - this.cellSize / 2 + 1,
         this.boardY - this.cellSize / 2 + 1,
         (this.cellSize << 3) + this.cellSize - 2,
         (this.cellSize << 3) + this.cellSize - 2
      );
   }

   private void drawPlayerBars(Graphics g) {
      int hitFillX = 0;
      int timeoutFillX = 0;

      for (int idx = 0; idx < 2; idx++) {
         Avatar avatar = (Avatar)RoomScreen.players.elementAt(idx);
         SpriteImage sprite;
         if (this.turnState != -1 && avatar.state == -1 && avatar.mode == 0 && (sprite = Catalog.getImage((short)(this.bonusPending ? 882 : 881))).currentFrame != -1) {
            g.drawRegion(sprite.image, 0, 48 * BaseScreen2.uiScale * (GameCanvas.frameCount % 6 < 3 ? 0 : 1), 48 * BaseScreen2.uiScale, 48 * BaseScreen2.uiScale, 0, avatar.posX, avatar.posY - avatar.height / 2, 3);
         }

         int barX;
         int timeoutBarX;
         int hitBarX;
         int numberDx;
         int numberAnchor;
         int iconDx;
         int iconNumberDx;
         if (avatar.id == GameMidlet.player.id) {
            barX = this.playerBarX - (10 + 10 * BaseScreen2.uiScale + this.barWidth);
            hitFillX = 0;
            timeoutBarX = 0;
            timeoutFillX = 0;
            hitBarX = 0;
            numberDx = -2;
            numberAnchor = 1;
            iconDx = this.barWidth - 7;
            iconNumberDx = this.barWidth - 16 * BaseScreen2.uiScale;
            if (GameCanvas.screenWidth > 160) {
               GameCanvas.smallFont.drawString(g, avatar.getCount() + " " + Strings.currencyName(), barX + this.barWidth, avatar.posY, 1);
            }
         } else {
            barX = this.opponentBarX + 10 + 10 * BaseScreen2.uiScale;
            hitFillX += this.barWidth - avatar.maxRange * this.barWidth / avatar.clipWidth;
            timeoutFillX += this.barWidth - avatar.timeout * this.barWidth / avatar.clipHeight;
            hitBarX = this.barWidth - (avatar.maxRange + avatar.zOrder) * this.barWidth / avatar.clipWidth;
            timeoutBarX = this.barWidth - (avatar.timeout + avatar.hatchTime) * this.barWidth / avatar.clipHeight;
            numberDx = this.barWidth + 2;
            iconDx = 8;
            numberAnchor = 0;
            iconNumberDx = 16 * BaseScreen2.uiScale;
            if (GameCanvas.screenWidth > 160) {
               GameCanvas.smallFont.drawString(g, avatar.getCount() + " " + Strings.currencyName(), barX, avatar.posY, 0);
            }
         }

         GameCanvas.smallFont.drawString(g, String.valueOf(avatar.maxRange), barX + numberDx, avatar.posY - (BaseScreen2.rowGap << 1) + 3 * BaseScreen2.uiScale - BaseScreen2.rowGap / 2, numberAnchor);
         GameCanvas.smallFont.drawString(g, String.valueOf(avatar.timeout), barX + numberDx, avatar.posY - BaseScreen2.rowGap + 3 * BaseScreen2.uiScale - BaseScreen2.rowGap / 2, numberAnchor);
         if (avatar.gridStep > 0 && avatar.pathStart <= 0 || avatar.pathStart > 0 && GameCanvas.frameCount % 6 < 3) {
            Catalog.drawIcon(g, 880, barX + iconDx, avatar.posY - BaseScreen2.rowGap * 3, 3);
            GameCanvas.smallFont.drawString(g, String.valueOf(avatar.gridStep), barX + iconNumberDx, avatar.posY - BaseScreen2.rowGap * 3 - BaseScreen2.rowGap / 2, numberAnchor);
            if (avatar.pathStart > 0) {
               avatar.pathStart--;
            }
         }

         if (avatar.zOrder != 0 && GameCanvas.frameCount % 6 >= 3) {
            g.setColor(1908254);
         } else {
            g.setColor(0);
         }

         g.fillRect(barX, avatar.posY - (BaseScreen2.rowGap << 1), this.barWidth, 6 * BaseScreen2.uiScale);
         g.fillRect(barX, avatar.posY - BaseScreen2.rowGap, this.barWidth, 6 * BaseScreen2.uiScale);
         if (avatar.zOrder > 0) {
            g.setColor(16583178);
            g.fillRect(
               barX + hitBarX,
               avatar.posY - 4 - 10 * BaseScreen2.uiScale,
               (avatar.maxRange + avatar.zOrder) * this.barWidth / avatar.clipWidth,
               6 * BaseScreen2.uiScale
            );
         }

         if (avatar.zOrder != 0 && GameCanvas.frameCount % 6 >= 3) {
            g.setColor(16734553);
         } else {
            g.setColor(16711680);
         }

         g.fillRect(barX + hitFillX, avatar.posY - (BaseScreen2.rowGap << 1), avatar.maxRange * this.barWidth / avatar.clipWidth, 6 * BaseScreen2.uiScale);
         g.setColor(14137273);
         g.drawRect(barX, avatar.posY - (BaseScreen2.rowGap << 1), this.barWidth, 6 * BaseScreen2.uiScale);
         g.drawRect(barX, avatar.posY - BaseScreen2.rowGap, this.barWidth, 6 * BaseScreen2.uiScale);
         if (avatar.hatchTime > 0) {
            g.setColor(3771903);
            g.fillRect(
               barX + timeoutBarX,
               avatar.posY - BaseScreen2.rowGap + 1,
               (avatar.timeout + avatar.hatchTime) * this.barWidth / avatar.clipHeight,
               6 * BaseScreen2.uiScale - 1
            );
         }

         if (avatar.hatchTime == 0 && !avatar.dirty || GameCanvas.frameCount % 6 < 3) {
            g.setColor(299247);
         } else {
            g.setColor(6799871);
         }

         g.fillRect(barX + timeoutFillX, avatar.posY - BaseScreen2.rowGap + 1, avatar.timeout * this.barWidth / avatar.clipHeight, 6 * BaseScreen2.uiScale - 1);
      }
   }

   private void drawEffects(Graphics g) {
      for (int idx = 0; idx < this.effects.size(); idx++) {
         Particle particle;
         if ((particle = (Particle)this.effects.elementAt(idx)).life > 0) {
            Catalog.drawIcon(g, 877, particle.x, particle.y, 3);
         } else if (particle.falling) {
            this.spriteSheet.drawRowClipped(particle.frame / 5, particle.x, particle.y, 0, 3, g);
         } else if (particle.radius >= 0) {
            this.spriteSheet.drawRowClipped(particle.frame / 2 + 1, particle.x, particle.y, 0, 3, g);
         }
      }
   }

   public final void applyMoveResult(byte[] cellIds, Point[] points, byte level, Vector messages) {
      for (int idx = 0; idx < cellIds.length; idx++) {
         this.cells[cellIds[idx] / 8][cellIds[idx] % 8].marked = true;
         if (GameCanvas.height > 300) {
            int found = 0;

            for (int c = 0; c < this.captures.size(); c++) {
               Particle particle;
               if ((particle = (Particle)this.captures.elementAt(c)).pieceType == this.cells[cellIds[idx] / 8][cellIds[idx] % 8].pieceType) {
                  particle.life += 20;
                  found = 1;
                  particle.radius++;
                  break;
               }
            }

            if (found == 0) {
               Particle particle;
               (particle = new Particle()).pieceType = this.cells[cellIds[idx] / 8][cellIds[idx] % 8].pieceType;
               particle.life = 40;
               particle.radius = 1;
               particle.frame = this.chosenItem;
               this.captures.addElement(particle);
            }
         }
      }

      BoardScreen screen = this;

      for (int row = 0; row < 8; row++) {
         for (int col = 0; col < 8; col++) {
            if (screen.cells[row][col].marked) {
               screen.cells[row][col].marked = false;
               screen.spawnParticles(screen.cells[row][col].x + 12, screen.cells[row][col].y + 12, screen.cells[row][col].pieceType);
               screen.cells[row][col].pieceType = -1;
            }
         }
      }

      screen.confirmBack();

      for (int idx = 0; idx < points.length; idx++) {
         int c = points[idx].z;
         this.cells[c / 8][c % 8].pieceType = points[idx].flags;
      }

      if (level > 1) {
         GameCanvas.showFloatingText(Labels.texts[6] + level, GameCanvas.centerX, GameCanvas.centerY, 1, 20);
      }

      if (messages.size() > 0) {
         for (int idx = 0; idx < messages.size(); idx++) {
            GameCanvas.showFloatingText((String)messages.elementAt(idx), GameCanvas.centerX, GameCanvas.centerY + 40, 1, idx * 30);
         }
      }

      for (int idx = 0; idx < 2; idx++) {
         Avatar avatar;
         (avatar = (Avatar)RoomScreen.players.elementAt(idx)).setSprite(4);
         if (avatar.id != this.chosenItem && avatar.pathStep > 0) {
            Avatar other;
            if ((other = RoomScreen.findPlayer(this.chosenItem)).state != -1) {
               other.moveTo(avatar.posX, avatar.posY);
            }

            other.state = -1;
            if (avatar.gridStep > 0) {
               avatar.pathStart = 20;
            }
         }
      }

      GameCanvas.refresh();
   }

   public final void onCellSelected(int owner, int target, int pos) {
      if (!this.sessionEnded) {
         Avatar avatar;
         if ((avatar = RoomScreen.findPlayer(owner)) != null && avatar.mode == 4) {
            avatar.mode = 0;
         }

         if (owner == GameMidlet.player.id) {
            this.resetPending = true;
            this.centerView();
            this.resetRequested = true;
         } else {
            secondButton = RoomScreen.cmdNone;
            thirdButton = null;
            this.pendingTarget = target;
            this.cursor = pos;
            this.swapCells();
            if (owner == -1) {
               this.swapPending = false;
               this.pendingTarget = -1;
            }
         }
      }
   }

   public final void startSession(int playerId) {
      if (!this.sessionEnded) {
         this.pendingTarget = -1;
         RoomScreen.lastUpdate = System.currentTimeMillis() + RoomScreen.state * 1000;
         this.chosenItem = playerId;
         this.resetRequested = false;
         if (playerId == GameMidlet.player.id) {
            if (!this.hasPossibleMove()) {
               NetworkClient.getInstance().sendPass();
               return;
            }

            thirdButton = this.otherState;
            secondButton = this.idleState;
            if (ModeAction.unlocked) {
               if (ModeAction.moveDelay > 0) {
                  StringUtil.sleep(ModeAction.moveDelay);
               }

               this.solver = new PieceMatchFinder(this.cells);
               if (this.solver.getMatchEnd() != -1) {
                  this.cursor = this.solver.getMatchStart();
                  this.pendingTarget = this.solver.getMatchEnd();
                  this.hasHover = false;
                  this.swapCells();
                  return;
               }
            }
         } else {
            this.resetPending = false;
            secondButton = null;
            thirdButton = null;
         }
      }
   }

   public final void reloadBoard(int playerId, byte[][] cells) {
      this.chosenItem = playerId;
      if (playerId == GameMidlet.player.id) {
         this.startPending = true;
      }

      this.fillCells(cells);
   }

   public final void relayout() {
      super.relayout();
      RoomScreen.finished = false;
      this.sessionEnded = false;
      TextScreen.getInstance().activate();
      this.activePlayer = -1;

      for (int idx = 0; idx < RoomScreen.players.size(); idx++) {
         Avatar avatar;
         (avatar = (Avatar)RoomScreen.players.elementAt(idx)).stop();
         avatar.setSprite(4);
      }
   }

   public final void showMessageBox(Vector items) {
      TextScreen box;
      (box = TextScreen.getInstance()).title = "";
      box.gap = GameCanvas.font.stringWidth(box.title) + 20 * BaseScreen2.uiScale;
      if (box.gap < 50 + 20 * BaseScreen2.uiScale) {
         box.gap = 50 + 20 * BaseScreen2.uiScale;
      }

      box.items = items;
      box.height = box.items.size() * BaseScreen2.screenWidth + (BaseScreen2.padding << 1) + 10 + ScrollableList.selectKey;
      box.width = 0;

      for (int idx = 0; idx < box.items.size(); idx++) {
         String s = (String)box.items.elementAt(idx);
         if (GameCanvas.font.stringWidth(s) + 20 > box.width) {
            box.width = GameCanvas.font.stringWidth(s) + 20;
         }
      }

      if (box.width < 176) {
         box.width = 176;
      }

      if (GameCanvas.screenWidth >= 240 && box.width < 240 * BaseScreen2.uiScale) {
         box.width = 240 * BaseScreen2.uiScale;
      }

      box.x = (GameCanvas.screenWidth - box.width) / 2;
      box.y = GameCanvas.height - GameCanvas.bottomBarHeight - box.height - 10;
      TextScreen.getInstance().secondButton = new MenuItem(Strings.okText, -1, this);
      secondButton = RoomScreen.cmdSettings;
      thirdButton = null;
      this.chosenItem = -1;
      RoomScreen.clearReady();
      firstButton = null;
      this.sessionEnded = true;
      if (ModeAction.unlocked) {
         StringUtil.sleep(2000);
         MessageCounter.timerStart = 0L;
         this.relayout();
      }
   }

   public final void loadCells(byte[][] cellData) {
      for (int row = 7; row >= 0; row--) {
         for (int col = 7; col >= 0; col--) {
            this.cells[row][col].pieceType = (short)cellData[row][col];
         }
      }
   }
}
