/*
 * Prepares the game's persistent preferences at startup and then shows the loading screen. On a
 * first run, when nothing is stored yet, it writes default values for each difficulty level and
 * for both joysticks. On later runs it upgrades older stored data according to the saved "version"
 * number. The static records and networkGame fields are shared with the rest of the game, which is
 * how Box checks networkGame.
 */
package com.game.zombie;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.game.zombie.screen.LoadingScreen;
import com.welnetia.shell.GameInstance;

public class ZombieGame extends GameInstance {
    public static final int sizeLevelScreen = 10;
    public static final int levelCount = 15;
    /**
     * Stays null until create() runs, so code that reads it earlier gets null.
     */
    public static Preferences records = null;
    public static boolean networkGame = false;


    public ZombieGame(float widthCamera, int supportMultitouch) {
        super(widthCamera, supportMultitouch);

    }

    public ZombieGame(float widthCamera) {
        super(widthCamera);
    }

    // начальная инициализация игры: настройки по умолчанию и переход на экран загрузки
    @Override
    public void create() {
        super.create();
        // Reset to false on every start, whatever value a previous session left.
        networkGame = false;
        

        records = Gdx.app.getPreferences("zombie-lab.settings");
        // get() returns the map of every stored key, so an empty map means no preferences have
        // been saved yet.
        if (records.get().isEmpty()) {
            records.putFloat("zombie-lab.zoom", 0.5f);
            records.putString("zombie-lab.difficulty", "easy");

            //PLAYER////////////////////////////////////////////////////////////
            records.putFloat("zombie-lab.easyRadius", 250);
            records.putFloat("zombie-lab.normalRadius", 350);
            records.putFloat("zombie-lab.hardRadius", 450);
            records.putFloat("zombie-lab.easyDelta", 4.0f);
            records.putFloat("zombie-lab.normalDelta", 7.0f);
            records.putFloat("zombie-lab.hardDelta", 10.0f);
            records.putFloat("zombie-lab.easySpeed", 25.0f);
            records.putFloat("zombie-lab.normalSpeed", 30.0f);
            records.putFloat("zombie-lab.hardSpeed", 35.0f);
            records.putFloat("zombie-lab.easyFlashlight", 250);
            records.putFloat("zombie-lab.normalFlashlight", 200);
            records.putFloat("zombie-lab.hardFlashlight", 150);


            //JOYSTICK//////////////////////////////////////////////////
            records.putInteger("zombie-lab.joy1", 1);
            records.putInteger("zombie-lab.joy2", 0);
            records.putFloat("zombie-lab.joy1zoom", 1.5f);
            records.putFloat("zombie-lab.joy2zoom", 1.5f);
            //////////////////////////////////////////////////////////////////
        } else {
            // getFloat gives 0 for a missing "version" key, so data saved before versioning passes
            // both checks and gets both upgrades.
            if(records.getFloat("version")<1.4f){
                records.putString("ipServer", "127.0.0.1");
            }
            if(records.getFloat("version")<1.3f){
                int i;
                // Removes the keys level0Lock through level14Lock, one for each of the 15 levels.
                for(i=0;i<levelCount;i++)
                    records.remove("level"+String.valueOf(i)+"Lock");
            }




        }
        // Written after the upgrades so they run only once, and flush() writes all changes to
        // storage.
        records.putFloat("version", 1.4f);
        records.flush();


        // создаем экран прогресса загрузки
        setScreen(new LoadingScreen());
    }


}
