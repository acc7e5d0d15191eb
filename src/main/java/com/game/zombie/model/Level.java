/*
 * Loads a tiled map into game objects, keeps only the walls and boxes near the player and zombie
 * in the physics world, and steers the zombie with a grid path search. parseLevel must run once
 * before anything else: it sizes the grids, creates the player, zombie, walls, boxes and pickups,
 * and picks one door and one key at random. Each frame, updateObjects adds and removes nearby
 * walls and boxes, while updateAI picks a target and calls getPath. getPath runs an A*-style
 * search over courses, moves and mapArray, with insertToMoves and findNextMoves feeding its sorted
 * open list. draw renders the map's tile layers through its own renderer.
 */
package com.game.zombie.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.game.zombie.ZombieGame;
import com.welnetia.shell.GameInstance;
import com.welnetia.shell.controller.MainController;
import com.welnetia.shell.manager.SoundManager;
import com.welnetia.shell.model.Element;
import com.welnetia.shell.view.Camera;

import java.util.Vector;

/**
 * Tile-backed level element whose grids stay null and counters zero until parseLevel succeeds;
 * updateObjects and updateAI read player and zombie without null checks.
 */
public class Level extends Element {
    protected MainController mController = null;
    protected OrthogonalTiledMapRenderer renderer = null;

    public TiledMap map = null;

    /**
     * Filled by parseLevel; key and door are the single door and key chosen from all candidate
     * tiles.
     */
    public Player player = null;
    public Zombie zombie = null;
    public UseObject key = null;
    public UseObject door = null;

    /**
     * One Wall per blocked tile, indexed [column][row], null for open tiles; they are created in
     * parseLevel but enter the physics world only through addWalls.
     */
    public Wall walls[][] = null;

    /**
     * Boxes are packed from slot 0 and boxesSize counts the filled slots; the array is sized for
     * one box per tile.
     */
    public Box boxes[] = null;
    protected int boxesSize = 0;
    /**
     * Battery and speed pickups, packed the same way and counted by objectSize.
     */
    public UseObject useObjects[] = null;
    protected int objectSize = 0;

    /**
     * Tile ids matched against the objects layer in parseLevel; only idWall tiles are written to
     * copyMapArray and so block the path search.
     */
    protected static final int idWall   = 2;
    protected static final int idBox    = 5;
    protected static final int idDoor   = 6;
    protected static final int idKey    = 7;
    protected static final int idWaypoint = 8;
    protected static final int idPlayer = 10;
    protected static final int idBattery = 12;
    protected static final int idZombie = 14;
    protected static final int idSpeed = 16;

    /**
     * Tile coordinates gathered during the scan: one door and one key are later picked from these,
     * and waypoints feed the patrol in updateAI.
     */
    protected Vector<Coord> keys = new Vector<>();
    protected Vector<Coord> doors = new Vector<>();
    protected Vector<Coord> waypoints = new Vector<>();
    /**
     * Waypoints not yet visited in the current patrol cycle; updateAI refills it from waypoints
     * whenever it empties.
     */
    protected Vector<Coord> wayVariants = new Vector<>();

    /**
     * Map size in tiles, taken from the background layer.
     */
    protected int widthMap = 0;
    protected int heightMap = 0;
    /**
     * Tile size and whole map size in world units, e.g. 40 tiles of width 32 give width 1280.
     */
    protected float tileWidth = 0.0f;
    protected float tileHeight = 0.0f;
    protected float width = 0.0f;
    protected float height = 0.0f;

    /**
     * Read once at construction; updateObjects sizes the player's area from this camera.
     */
    protected Camera camera = ZombieGame.mView.getCamera();

    /**
     * Areas around the player and zombie inside which boxes are kept in the physics world;
     * playerRect is resized on every updateObjects call, zombieRect stays 200 by 200.
     */
    protected Rectangle playerRect = new Rectangle(0, 0, 0, 0);
    protected Rectangle zombieRect = new Rectangle(0, 0, 200.0f, 200.0f);

    /**
     * Only wraps the map and creates its renderer; no layer is read until parseLevel.
     */
    public Level(TiledMap map) {
        this.map = map;

        renderer = new OrthogonalTiledMapRenderer(map);

        zIndex = Indexes.level;
        mController = GameInstance.mController;
    }

    /**
     * The layers come from the argument's map, while results go into this instance and animation
     * frames come from this instance's map. Returns true only when both layers exist and a player,
     * zombie, door and key tile were found.
     */
    public boolean parseLevel(Level level) {
        TiledMapTileLayer layerBG = (TiledMapTileLayer) level.map.getLayers().get("background");
        TiledMapTileLayer layerObj = (TiledMapTileLayer) level.map.getLayers().get("objects");

        if (layerBG != null && layerObj != null) {
            TiledMapTileLayer.Cell cell;

            widthMap = layerBG.getWidth();
            heightMap = layerBG.getHeight();

            tileWidth = layerBG.getTileWidth();
            tileHeight = layerBG.getTileHeight();
            width = tileWidth * widthMap;
            height = tileHeight * heightMap;

            walls = new Wall[widthMap][heightMap];
            boxes = new Box[widthMap * heightMap];
            useObjects = new UseObject[widthMap * heightMap];
            copyMapArray = new int[widthMap][heightMap];
            mapArray = new int[widthMap][heightMap];
            courses = new Course[widthMap][heightMap];

            // Grows playerRect by one tile; updateObjects overwrites its size each frame.
            playerRect.width += tileWidth;
            playerRect.height += tileHeight;

            // Four 10-unit-thick walls centred 5 units beyond each map edge keep everything inside
            // the map; unlike tile walls they are added once and never removed.
            mController.addObject(new Wall(-5.0f, height * 0.5f, 10.0f, height));
            mController.addObject(new Wall(width * 0.5f, -5.0f, width, 10.0f));
            mController.addObject(new Wall(width + 5.0f, height * 0.5f, 10.0f, height));
            mController.addObject(new Wall(width * 0.5f, height + 5.0f, width, 10.0f));

            for (int x = 0; x < widthMap; x++) {
                for (int y = 0; y < heightMap; y++) {
                    // Every cell gets a reusable search node, and copyMapArray starts open (0)
                    // unless a wall is found there.
                    courses[x][y] = new Course();
                    copyMapArray[x][y] = 0;

                    cell = layerObj.getCell(x, y);

                    if (cell != null) {
                        // Tile ids not listed here fall through: their cells stay drawn and do not
                        // block pathfinding.
                        switch (cell.getTile().getId()) {
                            case idWall:
                                // Stores 2, which findNextMoves treats as blocked because only 0
                                // counts as open. The wall is centred on the cell, e.g. x = 3 with
                                // 32-unit tiles gives 3.5 * 32 = 112, and is not added to the
                                // controller here.
                                copyMapArray[x][y] = cell.getTile().getId();
                                walls[x][y] = new Wall((x + 0.5f) * tileWidth, (y + 0.5f) * tileHeight, tileWidth, tileHeight);
                                break;
                            case idZombie:
                                // Only the first zombie tile is used; any later ones stay in the
                                // layer as plain drawn tiles.
                                if (zombie == null) {
                                    zombie = new Zombie(cell.getTile().getTextureRegion(), (x + 0.5f) * layerObj.getTileWidth(), (y + 0.5f) * layerObj.getTileHeight());
                                    Array<TextureRegion> textures = new Array<TextureRegion>();
                                    // Walking frames are tiles 13 to 15 of this map's tilesets at
                                    // 0.15 s each; the player below uses 9 to 11 and, unlike the
                                    // zombie, does not start its animation here.
                                    textures.add(map.getTileSets().getTile(13).getTextureRegion());
                                    textures.add(map.getTileSets().getTile(14).getTextureRegion());
                                    textures.add(map.getTileSets().getTile(15).getTextureRegion());
                                    zombie.addAnimation("go", new Animation(0.15f, textures));
                                    mController.addObject(zombie);
                                    zombie.playAnimation("go", true);

                                    // Clearing the cell stops the map renderer from drawing the
                                    // static tile under the moving sprite; the other object cases
                                    // clear theirs for the same reason.
                                    layerObj.setCell(x, y, null);
                                }
                                break;
                            case idPlayer:
                                if (player == null) {
                                    player = new Player(cell.getTile().getTextureRegion(), (x + 0.5f) * layerObj.getTileWidth(), (y + 0.5f) * layerObj.getTileHeight());
                                    Array<TextureRegion> textures = new Array<TextureRegion>();
                                    textures.add(map.getTileSets().getTile(9).getTextureRegion());
                                    textures.add(map.getTileSets().getTile(10).getTextureRegion());
                                    textures.add(map.getTileSets().getTile(11).getTextureRegion());
                                    player.addAnimation("go", new Animation(0.15f, textures));

                                    mController.addObject(player);
                                    layerObj.setCell(x, y, null);
                                }
                                break;
                            case idBox:
                                // Box ids start at 1 and boxes are not added yet; updateObjects
                                // adds them once they are near the player or zombie.
                                boxes[boxesSize] = new Box(cell.getTile().getTextureRegion(), (x + 0.5f) * tileWidth, (y + 0.5f) * tileHeight);
                                boxes[boxesSize].id = boxesSize + 1;
                                boxesSize++;
                                layerObj.setCell(x, y, null);
                                break;
                            case idBattery:
                                useObjects[objectSize] = new UseObject(cell.getTile().getTextureRegion(), (x + 0.5f) * tileWidth, (y + 0.5f) * tileHeight, UseObject.TypeObject.BATTERY);
                                // Pickup ids start at 0 and equal their slot in useObjects; the
                                // contact listener sends this id when one is picked up.
                                useObjects[objectSize].id = objectSize;
                                mController.addObject(useObjects[objectSize]);
                                objectSize++;
                                layerObj.setCell(x, y, null);
                                break;
                            case idSpeed:
                                useObjects[objectSize] = new UseObject(cell.getTile().getTextureRegion(), (x + 0.5f) * tileWidth, (y + 0.5f) * tileHeight, UseObject.TypeObject.SPEED);
                                useObjects[objectSize].id = objectSize;
                                mController.addObject(useObjects[objectSize]);
                                objectSize++;
                                layerObj.setCell(x, y, null);
                                break;
                            case idDoor:
                                // Door and key cells stay in the layer for now because their
                                // textures are read after the scan.
                                doors.add(new Coord(x, y));
                                break;
                            case idKey:
                                keys.add(new Coord(x, y));
                                break;
                            case idWaypoint:
                                waypoints.add(new Coord(x, y));
                                layerObj.setCell(x, y, null);
                                break;
                        }
                    }
                }
            }

            // These returns only log; the game is disposed only when a layer is missing.
            if (player == null) {
                Gdx.app.log("Error:", "Not found tile: <player>.");
                return false;
            }
            if (zombie == null) {
                Gdx.app.log("Error:", "Not found tile: <zombie>.");
                return false;
            }
            if (doors.size() <= 0) {
                Gdx.app.log("Error:", "Not found tile: <door>.");
                return false;
            }
            if (keys.size() <= 0) {
                Gdx.app.log("Error:", "Not found tile: <key>.");
                return false;
            }

            // MathUtils.random(int, int) includes both bounds, so with 3 doors the index is 0, 1
            // or 2.
            int doorNum = MathUtils.random(0, doors.size() - 1);
            int keyNum = MathUtils.random(0, keys.size() - 1);

            Coord xyObj = doors.get(doorNum);
            door = new UseObject(layerObj.getCell(xyObj.x, xyObj.y).getTile().getTextureRegion(), (xyObj.x + 0.5f) * layerObj.getTileWidth(), (xyObj.y + 0.5f) * layerObj.getTileHeight(), UseObject.TypeObject.DOOR);
            mController.addObject(door);

            xyObj = keys.get(keyNum);
            key = new UseObject(layerObj.getCell(xyObj.x, xyObj.y).getTile().getTextureRegion(), (xyObj.x + 0.5f) * layerObj.getTileWidth(), (xyObj.y + 0.5f) * layerObj.getTileHeight(), UseObject.TypeObject.KEY);
            mController.addObject(key);

            // Every candidate cell is cleared, chosen or not, so only the chosen door and key
            // remain, drawn as sprites.
            for (Coord xy : doors) {
                layerObj.setCell(xy.x, xy.y, null);
            }
            for (Coord xy : keys) {
                layerObj.setCell(xy.x, xy.y, null);
            }

            return true;
        } else {
            if (layerBG == null)
                Gdx.app.log("Error:", "Not found layer: <background>.");
            else
                Gdx.app.log("Error:", "Not found layer: <objects>.");
        }

        // Reached only when one of the two layers is missing.
        GameInstance.mGame.dispose();
        return false;
    }


    @Override
    public boolean draw(Camera camera) {
        if (!visible) {
            return false;
        }

        camera.sprite.end();

        renderer.setView(camera);
        renderer.render();

        camera.sprite.begin();

        return true;
    }

    /**
     * Removes walls on the square ring exactly 5 tiles from (col, row), 40 cells, skipping cells
     * off the map. Since addWalls covers distance 4 or less, a wall that falls just outside the
     * kept 9 by 9 square is dropped when the player or zombie moves one tile.
     */
    protected void removeWalls(int col, int row) {
        for (int i = -5; i <= 5; i++) {
            for (int j = -5; j <= 5; j++) {
                if (i == 5 || i == -5 || j == 5 || j == -5) {
                    int x = col + i;
                    int y = row + j;

                    if (x >= 0 && y >= 0 && x < widthMap && y < heightMap) {
                        Wall wall = walls[x][y];

                        // The added flag keeps the controller from receiving the same wall twice
                        // or removing one it does not hold.
                        if (wall != null && wall.added) {
                            mController.removeObject(wall);
                            wall.added = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds every wall within 4 tiles of (col, row), a 9 by 9 square, that is not already in the
     * world.
     */
    protected void addWalls(int col, int row) {
        for (int i = -4; i <= 4; i++) {
            for (int j = -4; j <= 4; j++) {
                int x = col + i;
                int y = row + j;

                if (x >= 0 && y >= 0 && x < widthMap && y < heightMap) {
                    Wall wall = walls[x][y];

                    if (wall != null && !wall.added) {
                        mController.addObject(wall);
                        wall.added = true;
                    }
                }
            }
        }
    }

    public void updateObjects() {
        // The player area is the camera view plus one player size, e.g. an 800x480 view and a
        // 32x32 player give 832x512 centred on the player.
        playerRect.set(0, 0,
                camera.getWidth() + player.getWidth(),
                camera.getHeight() + player.getHeight());
        playerRect.setCenter(player.position);

        zombieRect.setCenter(zombie.position);

        for (int i = 0; i < boxesSize; i++) {
            Box box = boxes[i];

            // Dead boxes are skipped and stay in or out of the world as they were.
            if (box.isLife()) {
                if (playerRect.contains(box.position)) {
                    if (!box.added) {
                        mController.addObject(box);
                        box.added = true;
                    }
                } else {
                    if (zombieRect.contains(box.position)) {
                        if (!box.added) {
                            mController.addObject(box);
                            box.added = true;
                        }
                    } else {
                        if (box.added) {
                            mController.removeObject(box);
                            box.added = false;
                        }
                    }
                }
            }
        }

        // World positions truncate to tile indices, e.g. x = 100 with 32-unit tiles is column 3.
        int zQuadX = (int) (zombie.position.x / tileWidth);
        int zQuadY = (int) (zombie.position.y / tileHeight);
        int pQuadX = (int) (player.position.x / tileWidth);
        int pQuadY = (int) (player.position.y / tileHeight);

        // Both removals run before both additions, so a wall on one ring that lies inside the
        // other's square is removed and then added back rather than left out.
        removeWalls(zQuadX, zQuadY);
        removeWalls(pQuadX, pQuadY);

        addWalls(zQuadX, zQuadY);
        addWalls(pQuadX, pQuadY);
    }

    /**
     * Search node for one cell: len is the path length so far and cost the remaining estimate,
     * both scaled by 10, and parent links back towards the start; col == -1 marks it unreached in
     * the current search.
     */
    protected class Course {
        int row;
        int col;
        int len;
        int cost;
        Course parent;

        public void clear() {
            row = -1;
            col = -1;
            len = 0;
            cost = 0;
            parent = null;
        }
    }

    /**
     * copyMapArray is the fixed blocking grid (2 for wall, 0 open); mapArray is the per-search
     * copy in which findNextMoves marks expanded cells with 1; moves is the open list kept ordered
     * by insertToMoves.
     */
    protected int copyMapArray[][] = null;
    protected int mapArray[][] = null;
    protected Course courses[][] = null;
    protected Vector<Course> moves = new Vector();

    /**
     * Kept between updateAI calls; deltaSound is the seconds left before another growl may play.
     */
    private int waypointNum = -1;
    private float radius = 0.0f;
    private float soundRadius = 0.0f;
    private float deltaSound = 0.0f;

    private Vector2 distance = new Vector2();

    /**
     * Runs once per frame: reads the sight and sound radius from records for the current
     * difficulty, plays a growl when due, chases the player when in sight, and otherwise patrols
     * waypoints.
     */
    public void updateAI(float deltaTime) {
        radius = ZombieGame.records.getFloat("zombie-lab." + ZombieGame.records.getString("zombie-lab.difficulty") + "Radius");
        soundRadius = radius;

        // Without the flashlight the zombie notices the player at a fifth of the range, e.g. 500
        // becomes 100; sounds still use the full radius.
        if (!player.flashlight.on) {
            radius *= 0.2f;
        }

        distance.set(player.position);
        distance.sub(zombie.position);
        zombie.distance = distance.len();

        // The cooldown counts down only while positive; once expired it waits until the player
        // comes inside soundRadius.
        if (deltaSound <= 0.0f) {
            if (zombie.distance < soundRadius) {
                int randSound = MathUtils.random(1, 3);
                // Volume falls linearly with distance, e.g. radius 500 and distance 400 give 0.2.
                SoundManager.instance.playSound("zombie" + String.valueOf(randSound), (soundRadius - zombie.distance) / soundRadius);
                // Next growl after a random time from 4 s up to the difficulty's Delta record.
                deltaSound = MathUtils.random(4.0f, ZombieGame.records.getFloat("zombie-lab." + ZombieGame.records.getString("zombie-lab.difficulty") + "Delta"));
            }
        } else {
            deltaSound -= deltaTime;
        }

        // While in sight the path is rebuilt every frame to the player's tile and a copy of the
        // exact player position is appended as the last point; with no route the path stays null.
        if (zombie.distance < radius) {
            zombie.path = getPath(zombie.position, player.position);
            if (zombie.path != null) {
                zombie.path.add(player.position.cpy());
            }
        }

        // When step returns false a new target is chosen; wayVariants shrinks as waypoints are
        // used and is refilled from waypoints, so each waypoint is picked once per cycle in random
        // order.
        if (!zombie.step(deltaTime)) {
            if (wayVariants.isEmpty()) {
                if (waypoints.isEmpty()) {
                    // With no waypoints at all the zombie heads for the player from any distance;
                    // here the player's own position vector is appended, not a copy.
                    zombie.path = getPath(zombie.position, player.position);
                    if (zombie.path != null)
                        zombie.path.add(player.position);

                    return;
                } else
                    wayVariants.addAll(waypoints);
            }

            waypointNum = MathUtils.random(0, wayVariants.size() - 1);
            zombie.path = getPath(zombie.position, wayVariants.get(waypointNum).x, wayVariants.get(waypointNum).y);
            wayVariants.remove(waypointNum);
        }
    }

    /**
     * World positions become tile indices by truncation, as in updateObjects.
     */
    Vector<Vector2> getPath(Vector2 position, int newColPos, int newRowPos) {
        return getPath((int) (position.x / tileWidth), (int) (position.y / tileHeight), newColPos, newRowPos);
    }

    Vector<Vector2> getPath(Vector2 position, Vector2 newPosition) {
        return getPath(position, (int) (newPosition.x / tileWidth), (int) (newPosition.y / tileHeight));
    }

    /**
     * A* over the tile grid with eight-way moves. Returns an empty list when start and goal share
     * a tile, null when the open list empties without reaching the goal (a wall goal tile is never
     * inserted), and otherwise the world centres of each tile after the start up to and including
     * the goal.
     */
    Vector<Vector2> getPath(int colPos, int rowPos, int newColPos, int newRowPos) {
        Vector<Vector2> newPath = new Vector();

        if (colPos != newColPos || rowPos != newRowPos) {
            moves.clear();

            for (int x = 0; x < widthMap; x++) {
                for (int y = 0; y < heightMap; y++) {
                    // Every search resets all nodes and restores the blocking grid, so each call
                    // touches every cell of the map.
                    courses[x][y].clear();
                    mapArray[x][y] = copyMapArray[x][y];
                }
            }

            // Manhattan distance to the goal, e.g. from (2, 3) to (5, 7) it is 3 + 4 = 7.
            int cost = Math.abs(newColPos - colPos) + Math.abs(newRowPos - rowPos);
            insertToMoves(colPos, rowPos, cost, null);

            while (!moves.isEmpty()) {
                // Because moves is kept ordered, its head is the node with the lowest len + cost.
                Course course = moves.get(0);
                moves.remove(0);

                // cost is zero only where the Manhattan distance is zero, that is at the goal
                // tile.
                if (course.cost == 0) {
                    // Walking parents back and inserting each at the front gives start-to-goal
                    // order; the start node has no parent and is left out.
                    while (course.parent != null) {
                        newPath.insertElementAt(new Vector2((course.col + 0.5f) * tileWidth, (course.row + 0.5f) * tileHeight), 0);
                        course = course.parent;
                    }
                    return newPath;
                }

                findNextMoves(course, newColPos, newRowPos);
            }
            return null;
        }
        return newPath;
    }

    /**
     * Opens or improves the node for (col, row). A step adds 10 per unit of Manhattan distance, so
     * an orthogonal step costs 10 and a diagonal 20, e.g. parent len 30 plus a diagonal gives 50.
     * A node already reached is updated only when the new len is shorter.
     */
    void insertToMoves(int col, int row, int cost, Course parent) {
        int len = 0;
        if (parent != null) {
            len = (Math.abs(parent.col - col) + Math.abs(parent.row - row)) * 10 + parent.len;
        }

        Course course = courses[col][row];

        if (course.col != -1 && course.row != -1) {
            if (len >= course.len)
                return;
        } else {
            course.col = col;
            course.row = row;
        }

        course.len = len;
        // The estimate is scaled by 10 to match the units of len.
        course.cost = cost * 10;
        course.parent = parent;

        // Keep moves ordered by total estimate, then by travelled length
        boolean ok = false;
        int index = -1;
        for (Course it : moves) {
            index++;

            // E.g. with totals 50 and 60 (len 40) queued, a node with total 60 and len 30 goes
            // before the second entry; if no entry qualifies it is appended.
            if (it.len + it.cost > course.len + course.cost) {
                ok = true;
                break;
            } else
            if (it.len + it.cost == course.len + course.cost) {
                if (it.len >= course.len) {
                    ok = true;
                    break;
                }
            }
        }
        if (ok)
            moves.insertElementAt(course, index);
        else
            moves.add(course);
    }

    /**
     * Closes the current cell by writing 1 and offers its eight neighbours to insertToMoves; the
     * labels give [dx, dy] within the 3 by 3 block starting one cell left of and above it, and
     * only cells whose mapArray value is 0 are taken, so walls and closed cells are both skipped.
     */
    void findNextMoves(Course course, int newColPos, int newRowPos) {
        int col = course.col - 1;
        int row = course.row - 1;

        mapArray[course.col][course.row] = 1;

        // A diagonal also needs both orthogonal cells beside it open, so paths never cut a wall
        // corner; a closed orthogonal neighbour (1) blocks it too.
        if (row >= 0) {
            // [0, 0]
            if (col >= 0 && mapArray[col][row] == 0 && mapArray[col + 1][row] == 0 && mapArray[col][row + 1] == 0) {
                insertToMoves(col, row, Math.abs(newColPos - col) + Math.abs(newRowPos - row), course);
            }
            // [1, 0]
            if (mapArray[++col][row] == 0) {
                insertToMoves(col, row, Math.abs(newColPos - col) + Math.abs(newRowPos - row), course);
            }
            // [2, 0]
            if (++col < widthMap && mapArray[col][row] == 0 && mapArray[col - 1][row] == 0 && mapArray[col][row + 1] == 0) {
                insertToMoves(col, row, Math.abs(newColPos - col) + Math.abs(newRowPos - row), course);
            }
        }

        // [0, 1]
        col = course.col - 1;
        // Middle row: only the left and right neighbours, the current cell itself is skipped; this
        // row is always on the map.
        row++;
        if (col >= 0 && mapArray[col][row] == 0) {
            insertToMoves(col, row, Math.abs(newColPos - col) + Math.abs(newRowPos - row), course);
        }
        // [2, 1]
        col += 2;
        if (col < widthMap && mapArray[col][row] == 0) {
            insertToMoves(col, row, Math.abs(newColPos - col) + Math.abs(newRowPos - row), course);
        }

        row++;
        // The lower row is used only while it stays inside the map.
        if (row < heightMap) {
            col = course.col - 1;
            // [0, 2]
            if (col >= 0 && mapArray[col][row] == 0 && mapArray[col + 1][row] == 0 && mapArray[col][row - 1] == 0) {
                insertToMoves(col, row, Math.abs(newColPos - col) + Math.abs(newRowPos - row), course);
            }
            // [1, 2]
            col++;
            if (mapArray[col][row] == 0) {
                insertToMoves(col, row, Math.abs(newColPos - col) + Math.abs(newRowPos - row), course);
            }
            // [2, 2]
            col++;
            if (col < widthMap && mapArray[col][row] == 0 && mapArray[col - 1][row] == 0 && mapArray[col][row - 1] == 0) {
                insertToMoves(col, row, Math.abs(newColPos - col) + Math.abs(newRowPos - row), course);
            }
        }
    }
}
