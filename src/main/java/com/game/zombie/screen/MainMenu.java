/*
 * Builds and drives the game's start menu. It has a title area, a main button column, an options
 * panel, help text, a paged grid of level buttons with best times, and a local or network game
 * setup flow. Everything is created in show() and added to the HUD. After that, visibility flags
 * on the shared fields decide which sub-screen is on display, and each button's action toggles
 * those flags. In network mode, update() polls the running Server or Client for an idConnect
 * packet each frame. When one arrives, it disposes the menu and switches to a NetworkLevelScreen.
 */
package com.game.zombie.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.zombie.ZombieGame;
import com.game.zombie.network.Client;
import com.game.zombie.network.Packet;
import com.game.zombie.network.PacketConnect;
import com.game.zombie.network.Server;
import com.game.zombie.network.Utils;
import com.welnetia.shell.manager.FontManager;
import com.welnetia.shell.manager.FontStruct;
import com.welnetia.shell.manager.LanguagesManager;
import com.welnetia.shell.manager.ResourceManager;
import com.welnetia.shell.model.Element;
import com.welnetia.shell.model.ui.Button;
import com.welnetia.shell.model.ui.Edit;
import com.welnetia.shell.model.ui.EditAction;
import com.welnetia.shell.model.ui.MultilineText;
import com.welnetia.shell.model.ui.PressedButton;
import com.welnetia.shell.model.ui.Text;
import com.welnetia.shell.model.ui.TouchAction;
import com.welnetia.shell.screen.GameScreen;

import java.util.List;

public class MainMenu extends GameScreen {
	private Element blood;
	private Element zombie;
	private FontStruct menuFont100;
	private FontStruct menuFont70;
	private FontStruct menuFont50;
	private Text textLabel;
	private MultilineText textHelp;

	private PressedButton buttonPlay;
	private PressedButton buttonNetwork;
	private PressedButton buttonOptions;
	private PressedButton buttonExit; 
	private PressedButton buttonHelp; 
	private Options options;
	
	/**
	 * Index of the level page shown in the grid. Page 0 holds levels 1 through sizeLevelScreen.
	 */
	private int selectPage = 0;
	/**
	 * Level number passed to the server when hosting. update() uses it again to open the same
	 * level once a client connects.
	 */
	private int numNetworkLevel = 0;
	/**
	 * Role chosen by the host: true for zombie, false for human. It is sent to Server.run and used
	 * for the host's own NetworkLevelScreen.
	 */
	private boolean zombieMode = false;
	
	private PressedButton nextButton;
	private PressedButton prevButton;
	
	private PressedButton clientButton;
	private PressedButton serverButton;
	private Edit ipEdit;
	private MultilineText connectText;
	/**
	 * Two-step flag for the client connect attempt. update() sets it on one pass and only starts
	 * the client on the following pass.
	 */
	private boolean drawConnectText = false;
	
	private PressedButton zombieButton;
	private PressedButton humanButton;
	
	private PressedButton [] buttonsLevel;
	private Text [] buttonsText;
	
	/**
	 * All UI references start as null and are only built in show(). Any action or updatePage call
	 * therefore needs show() to have run first.
	 */
	public MainMenu(){
		this.blood = null;
		this.zombie = null;
		this.menuFont100 = null;
		this.menuFont70 = null;
		this.menuFont50 = null;
		this.textLabel = null;
		this.textHelp = null;
		
		this.buttonPlay = null;
		this.buttonNetwork = null;
		this.buttonOptions = null;
		this.buttonExit = null;
		this.buttonHelp = null;
		this.options = null;
		this.selectPage = 0;
		this.numNetworkLevel = 0;
		this.zombieMode = false;
		
		this.nextButton = null;
		this.prevButton = null;
		
		this.clientButton = null;
		this.serverButton = null;
		this.ipEdit = null;
		this.connectText = null;
		this.drawConnectText = false;
		
		this.zombieButton = null;
		this.humanButton = null;
		
		// Both arrays share one index per grid slot, so slot i pairs a level button with the
		// record text under it.
		this.buttonsLevel = new PressedButton [ZombieGame.sizeLevelScreen];
		this.buttonsText = new Text[ZombieGame.sizeLevelScreen];
	}
	
	/**
	 * Fills the level grid for the current selectPage. For each slot it shows the level number and
	 * the saved best time, and hides slots past ZombieGame.levelCount. It needs the arrow and grid
	 * objects that show() creates.
	 */
	protected void updatePage(){
		//Устанавливаем видимость стрелки
		if(this.selectPage > 0){
			this.prevButton.visible = true;
		}else{
			this.prevButton.visible = false;
		}
		// The next arrow appears only on page 0, so paging through the arrows reaches at most page
		// 1.
		if(this.selectPage < 1){
			this.nextButton.visible = true;
		}else{
			this.nextButton.visible = false;
		}
		
		for(int i=0; i < ZombieGame.sizeLevelScreen; i++){
			// Level numbers are 1-based. Slot i on page p shows level p*sizeLevelScreen + i + 1;
			// for example, slot 0 on page 1 shows level sizeLevelScreen + 1.
			int num = (this.selectPage*ZombieGame.sizeLevelScreen) + i + 1;
			
			// Slots beyond the last level are hidden, so a partly filled final page shows fewer
			// buttons.
			if(num > ZombieGame.levelCount){
				this.buttonsText[i].visible = false;
				this.buttonsLevel[i].visible = false;
			}else{
				// The record key is built from the level number, for example "level3Time". A time
				// of zero or less counts as not completed.
				int time = ZombieGame.records.getInteger("level" + String.valueOf(num) + "Time");
				String record;
				//Если уровень уже пройден
				if(time > 0){
					// The stored time is split as seconds into hours, minutes and seconds, with
					// minutes and seconds zero-padded to two digits. For example, 3725 gives 1
					// hour, 125 % 60 = 5 seconds and 125 / 60 = 2 minutes, which formats as
					// "1-02-05".
					record = String.valueOf(time/3600);
					time = time % 3600;
					
					String buffer = String.valueOf(time/60);
					if(buffer.length() <= 1){
						buffer = "0" + buffer;
					}
					record += "-" + buffer;
					
					buffer = String.valueOf(time%60);
					if(buffer.length() <= 1){
						buffer = "0" + buffer;
					}
					record += "-" + buffer;
				}else{
					record = "none";
				}
				
				this.buttonsText[i].content = record;
				this.buttonsText[i].visible = true;
				
				// The button caption holds the level number as text. The level button action later
				// parses it back with Integer.valueOf to choose the level file and number.
				this.buttonsLevel[i].text.content = String.valueOf(num);
				this.buttonsLevel[i].visible = true;
			}
		}
	}

	/**
	 * Creates every menu element and wires its action, then registers them all with the HUD
	 * controller. Only the title, decoration, main buttons and help button start visible. Actions
	 * reach the other fields through MainMenu.this at click time, so creation order only matters
	 * for values read during construction, such as the fonts.
	 */
	@Override
	public void show() {
		// Each time the menu opens it resets to local play. A network session must be chosen again
		// through the network button.
		ZombieGame.networkGame = false;		
		ZombieGame.mController.enableInputController(true);
		//Получаем шрифт для меню
		this.menuFont100 = FontManager.instance.getLoadFont("data/fonts/mainFont.ttf", 100);
		// Three sizes of the same font: 100 for the title, 70 for the main buttons, and 50 for the
		// smaller buttons and texts.
		this.menuFont70 = FontManager.instance.getLoadFont("data/fonts/mainFont.ttf", 70);
		this.menuFont50 = FontManager.instance.getLoadFont("data/fonts/mainFont.ttf", 50);
		//Получаем текстуру кнопки
		TextureRegion buttonLevelRegion = ResourceManager.instance.getTextureRegion("data/sprites/buttons.png", 0.5f, 0.5f, 1, 1);
		
		Color color;
		
		//Создаем кнопку вправо
		TextureRegion buttonNextRegion = ResourceManager.instance.getTextureRegion("data/sprites/nextbutton.png");
		// Positions are fractions of the HUD camera's width and height. The arrows sit at plus and
		// minus 45% of the width, just below the middle line.
		float x = ZombieGame.mView.getHUDCamera().getWidth() * 0.45f;
		float y = -ZombieGame.mView.getHUDCamera().getHeight() * 0.1f;
		// Moving the page and calling updatePage re-fills the grid. Bounds come only from which
		// arrow updatePage leaves visible.
		TouchAction action = new TouchAction(){
			@Override
			public void execute(Button button, boolean pressed) {
				MainMenu.this.selectPage += 1;
				MainMenu.this.updatePage();
			}				
		};
		this.nextButton = new PressedButton(buttonNextRegion, null, x, y, null, action);
		this.nextButton.scale.set(1.5f, 1.5f);
		this.nextButton.visible = false;

		//Создаем кнопку влево
		TextureRegion buttonBackRegion = ResourceManager.instance.getTextureRegion("data/sprites/prevbutton.png");
		x = -ZombieGame.mView.getHUDCamera().getWidth() * 0.45f;
		y = -ZombieGame.mView.getHUDCamera().getHeight() * 0.1f;
		action = new TouchAction(){
			@Override
			public void execute(Button button, boolean pressed) {
				MainMenu.this.selectPage -= 1;
				MainMenu.this.updatePage();
			}				
		};
		this.prevButton = new PressedButton(buttonBackRegion, null, x, y, null, action);
		this.prevButton.scale.set(1.5f, 1.5f);
		this.prevButton.visible = false;
		
		//Создаем элементы, которые требуются для работы кнопок с уровнями
		for(int i=0; i < ZombieGame.sizeLevelScreen; i++){

			//Создаем текстовое окно c рекордом прохождения игры
			this.buttonsText[i] = new Text("", this.menuFont50, new Color(1,1,1,1), 
					(-ZombieGame.mView.getHUDCamera().getWidth() * 0.325f) + (ZombieGame.mView.getHUDCamera().getWidth() * 0.16f * (i%5)), 
					(-ZombieGame.mView.getHUDCamera().getHeight() * 0.2f * (i/5)) - (buttonLevelRegion.getRegionHeight() * 0.75f));  
			this.buttonsText[i].visible = false;
			
			//Создаем кнопку с уровнем
			action = new TouchAction(){
				// A single action class is shared by every level button. It tells levels apart by
				// the caption of the button that was pressed, not by the loop index.
				@Override
				public void execute(Button button, boolean pressed) {
					// In network mode a level button starts hosting instead of loading the level.
					// The screen only changes later, in update, once a client idConnect packet
					// arrives.
					if(ZombieGame.networkGame){
						//Включем окно отображения окна ожидания связи
						MainMenu.this.connectText.visible = true;
						
						//Удаляем все кнопки кромое о кнопки выхода
						MainMenu.this.prevButton.visible = false;
						MainMenu.this.nextButton.visible = false;

						for(int i=0; i< ZombieGame.sizeLevelScreen; i++){
							MainMenu.this.buttonsLevel[i].visible = false;
							MainMenu.this.buttonsText[i].visible = false;
						}
						
						//Получаем ip адресс(а)
						List <String> ips = Utils.getIpAddresses();
						// With no local address list, hosting is not started and only the error
						// text is shown. The Back button is then the way out.
						if(ips == null){
							MainMenu.this.connectText.content = LanguagesManager.instance.getString("connect error");
						}else{
							//Выводим сообщение о том, что ожидаем подключения
							MainMenu.this.connectText.content = LanguagesManager.instance.getString("wait server");
							MainMenu.this.connectText.content += "\n" + Utils.getExternalAddress();								
							for(int i=0; i< ips.size(); i++){
								MainMenu.this.connectText.content += "\n" + ips.get(i);								
							}
							
							// The level is read from the caption before the server starts, so that
							// update() can open the same level when a client joins.
							MainMenu.this.numNetworkLevel = Integer.valueOf(button.text.content);
							//Ожидаем клиентов
							Server.instance.run(MainMenu.this.numNetworkLevel, MainMenu.this.zombieMode);
						}
					}else{
						// For local play the menu is disposed before the new screen is set. The
						// level file path and level number both come from the caption.
						MainMenu.this.dispose();
						ZombieGame.mGame.setScreen(new LevelScreen("data/levels/level" + button.text.content + ".tmx", Integer.valueOf(button.text.content)));
					}
				}				
			};
			// The grid has five columns. Slot i goes to column i % 5 and row i / 5, each column
			// 16% of the width apart and each row 20% of the height down. For example, i = 7 is at
			// x = -0.325W + 0.32W and y = -0.2H, and its record text sits 0.75 of the button
			// texture height below it.
			x = -ZombieGame.mView.getHUDCamera().getWidth() * 0.325f + (ZombieGame.mView.getHUDCamera().getWidth() * 0.16f * (i%5));
			y = -ZombieGame.mView.getHUDCamera().getHeight() * 0.2f * (i/5);
			this.buttonsLevel[i] = new PressedButton(buttonLevelRegion, null, x, y, 
					new Text("", this.menuFont50, new Color(1,1,1,1), 0, 0), action);
			this.buttonsLevel[i].scale.set(1.5f, 1.5f);
			this.buttonsLevel[i].visible = false;
		}
		

		//Создаем кнопку создания сервера
		TextureRegion buttonServerRegion = ResourceManager.instance.getTextureRegion("data/sprites/button_big.png");
		y = ZombieGame.mView.getHUDCamera().getHeight() * 0.05f;
		// Host path: the server choice only swaps the connection choices for the human and zombie
		// role buttons. The server itself starts later, when a level is picked.
		action = new TouchAction(){
			@Override
			public void execute(Button button, boolean pressed) {
				//Показываем выбор роли игрока
				MainMenu.this.humanButton.visible = true;
				MainMenu.this.zombieButton.visible = true;
		
				//Удаляем кнопки создания дейтаграмсервера
				MainMenu.this.serverButton.visible = false;
				MainMenu.this.clientButton.visible = false;
				MainMenu.this.ipEdit.visible = false;
			}				
		};
		this.serverButton = new PressedButton(buttonServerRegion, null, 0, y, 
				new Text(LanguagesManager.instance.getString("Create game"), this.menuFont50, new Color(1,1,1,1), 0, 0), action);
		this.serverButton.visible = false;

		//Создаем окно ввода адреса сервера клиенту
		String ip = ZombieGame.records.getString("ipServer");
		// The edit field starts with the last server address saved in the records under
		// "ipServer".
		Text ipText = new Text(ip, this.menuFont50, new Color(1,1,1,1), 0, 0);
		ipText.scale.set(0.85f, 0.85f);
		y = -0.10f * ZombieGame.mView.getHUDCamera().getHeight();
		EditAction editAction = new EditAction(){
			@Override
			public boolean change(char ch, Edit edit) {
				boolean result = false;
				// The length is checked before the character is accepted, so once the text reaches
				// 15 characters every key is refused.
				if(edit.getText().length() < 15){
					if(ch == '.'){
						result = true;
					}else if((ch >= '0') && (ch <= '9')){
						result = true;
					}
				}
				return result;	
			}				
		};
		this.ipEdit = new Edit(buttonServerRegion, null, 0, y, ipText, 15, editAction);
		this.ipEdit.visible = false;
		
		//Создаем кнопку создания контакта с сервером
		y = ZombieGame.mView.getHUDCamera().getHeight() * -0.25f;
		// Client path: this action does not connect by itself. It sets connectText to the "wait
		// connect" string, and update() uses that exact text as its signal to start the client.
		action = new TouchAction(){
			@Override
			public void execute(Button button, boolean pressed) {
				//Подключаемся к серверу по его ip-адрессу
				MainMenu.this.serverButton.visible = false;
				MainMenu.this.clientButton.visible = false;
				MainMenu.this.drawConnectText = false;
				
				//Выводим надпись о том, что ожидаем соединения
				MainMenu.this.connectText.content = LanguagesManager.instance.getString("wait connect");
				MainMenu.this.connectText.visible = true;
				MainMenu.this.ipEdit.visible = false;
				
				//Сохраняем ip-адресс сервера
				ZombieGame.records.putString("ipServer", MainMenu.this.ipEdit.getText());
				// Flushing writes the typed address to storage at once, so it is restored the next
				// time the menu opens.
				ZombieGame.records.flush();
			}				
		};
		this.clientButton = new PressedButton(buttonServerRegion, null, 0, y, 
				new Text(LanguagesManager.instance.getString("Connect"), this.menuFont50, new Color(1,1,1,1), 0, 0), action);
		this.clientButton.visible = false;
		
		//Создаем окно ожидания соединения
		this.connectText = new MultilineText("", this.menuFont50, new Color(1,1,1,1), 
				0, (-ZombieGame.mView.getHUDCamera().getHeight() * 0.1f));
		this.connectText.visible = false;
		
		//Создаем кнопку выбора человека
		y = ZombieGame.mView.getHUDCamera().getHeight() * 0.05f;
		// Picking a role hides the role buttons and shows the level grid through updatePage.
		// networkGame is still true, so the next level press hosts a game instead of loading it.
		action = new TouchAction(){
			@Override
			public void execute(Button button, boolean pressed) {
				//Выбираем роль человека
				MainMenu.this.humanButton.visible = false;
				MainMenu.this.zombieButton.visible = false;
				MainMenu.this.zombieMode = false;		
				
				MainMenu.this.updatePage();
			}				
		};
		this.humanButton = new PressedButton(buttonServerRegion, null, 0, y, 
				new Text(LanguagesManager.instance.getString("Human"), this.menuFont50, new Color(1,1,1,1), 0, 0), action);
		this.humanButton.visible = false;

		//Создаем кнопку выбора зараженного
		y = ZombieGame.mView.getHUDCamera().getHeight() * -0.10f;
		// Same as the human choice, except it sets zombieMode so the server and the host's level
		// start in the zombie role.
		action = new TouchAction(){
			@Override
			public void execute(Button button, boolean pressed) {
				//Выбираем роль зоимби
				MainMenu.this.humanButton.visible = false;
				MainMenu.this.zombieButton.visible = false;
				MainMenu.this.zombieMode = true;
				
				MainMenu.this.updatePage();
			}				
		};
		this.zombieButton = new PressedButton(buttonServerRegion, null, 0, y, 
				new Text(LanguagesManager.instance.getString("Zombie"), this.menuFont50, new Color(1,1,1,1), 0, 0), action);
		this.zombieButton.visible = false;
		
		//Создаем заголовок игры
		String label = LanguagesManager.instance.getString("Title");
		color = new Color (1, 1, 1, 1);
		y = ZombieGame.mView.getHUDCamera().getHeight() * 0.25f;
		this.textLabel = new Text(label, this.menuFont100, color, 0, y);
		
		//Создаем меню справки
		String help = LanguagesManager.instance.getString("Help");
		// Extra help text is appended only when running on desktop.
		help += (Gdx.app.getType() == Application.ApplicationType.Desktop)? LanguagesManager.instance.getString("HelpPC") : "";
		y = ZombieGame.mView.getHUDCamera().getHeight() * (-0.20f);
		this.textHelp = new MultilineText(help, this.menuFont50, new Color(1, 1, 1, 1), 0, y, Element.Align.CENTER, Element.Align.CENTER);
		this.textHelp.visible = false;

		//Создаем кнопку запуска игры
		TextureRegion buttonTexture = buttonServerRegion;
		y = ZombieGame.mView.getHUDCamera().getHeight() * 0.05f;
		// Switches to the level grid for local play. The exit button is relabelled "Back", which
		// its own action reads as the signal to return instead of quit.
		action = new TouchAction(){
			@Override
			public void execute(Button button, boolean pressed) {
				//Удаляем все кнопки основного меню
				MainMenu.this.buttonPlay.visible = false;
				MainMenu.this.buttonNetwork.visible = false;
				MainMenu.this.buttonOptions.visible = false;
				
				//Изменяем надпись на кнопке
				MainMenu.this.buttonExit.text.content = LanguagesManager.instance.getString("Back");
				
				MainMenu.this.updatePage();				
			}				
		};
		this.buttonPlay = new PressedButton(buttonTexture, null, 0, y, 
				new Text(LanguagesManager.instance.getString("Play"), this.menuFont70, new Color(1,1,1,1), 0, 0), action);
		

		//Создаем кнопку запуска игры поп сети
		y = ZombieGame.mView.getHUDCamera().getHeight() * -0.1f;
		// Enters network setup. It sets ZombieGame.networkGame, which makes level buttons host
		// instead of load and makes update() poll the network.
		action = new TouchAction(){
			@Override
			public void execute(Button button, boolean pressed) {
				//Удаляем все кнопки основного меню
				MainMenu.this.buttonHelp.visible = false;
				MainMenu.this.buttonPlay.visible = false;
				MainMenu.this.buttonNetwork.visible = false;
				MainMenu.this.buttonOptions.visible = false;
				
				//Выбираем подключение
				MainMenu.this.serverButton.visible = true;
				MainMenu.this.clientButton.visible = true;
				MainMenu.this.ipEdit.visible = true;
				
				ZombieGame.networkGame = true;
				
				//Изменяем надпись на кнопке
				MainMenu.this.buttonExit.text.content = LanguagesManager.instance.getString("Back");				
			}				
		};
		this.buttonNetwork = new PressedButton(buttonTexture, null, 0, y, 
				new Text(LanguagesManager.instance.getString("Network"), this.menuFont70, new Color(1,1,1,1), 0, 0), action);
		
		
		//Создаем кнопку настроек игры
		y = ZombieGame.mView.getHUDCamera().getHeight() * -0.25f;
		action = new TouchAction(){
			@Override
			public void execute(Button button, boolean pressed) {
				//Удаляем все кнопки основного меню
				if(Gdx.app.getType() != Application.ApplicationType.Desktop){
					// On non-desktop platforms the title and both decorations are also hidden to
					// make room for the options panel.
					MainMenu.this.blood.visible = false;
					MainMenu.this.textLabel.visible = false;
					MainMenu.this.zombie.visible = false;
				}

				MainMenu.this.buttonPlay.visible = false;
				MainMenu.this.buttonNetwork.visible = false;
				MainMenu.this.buttonOptions.visible = false;
				
				//Изменяем надпись на кнопке
				MainMenu.this.buttonExit.text.content = LanguagesManager.instance.getString("Back");
			
				//Включаем окно настроек
				MainMenu.this.options.setVisible(true);
			}				
		};
		this.buttonOptions = new PressedButton(buttonTexture, null, 0, y, 
				new Text(LanguagesManager.instance.getString("Options"), this.menuFont70, new Color(1,1,1,1), 0, 0), action);
		
		
		//Создаем окно настроек
		this.options = new Options();
		this.options.setVisible(false);		
		
		//Создаем кнопку выхода
		y = ZombieGame.mView.getHUDCamera().getHeight() * -0.40f;
		action = new TouchAction(){
			// The exit button's caption serves as its state. If it reads the localized "Back",
			// every sub-screen is closed, any running server or client is stopped, and the main
			// menu is restored. Otherwise the screen and the game are disposed.
			@Override
			public void execute(Button button, boolean pressed) {
				//Проверяем нажатая кнопка выхода или возвращения в главное меню
				if(MainMenu.this.buttonExit.text.content.compareTo(LanguagesManager.instance.getString("Back")) == 0){
					//Закрываем сервер (если запущен)
					if(Server.instance.isRun()){
						Server.instance.stop();						
					}
					//Закрываем клиент (если запущен)
					if(Client.instance.isRun()){
						Client.instance.stop();						
					}
					
					//Удаляем окно соединения
					MainMenu.this.connectText.visible = false;
					
					//Удаляем окно выбора игры зомби или человеком
					MainMenu.this.zombieMode = false;
					MainMenu.this.humanButton.visible = false;
					MainMenu.this.zombieButton.visible = false;
					
					//Удаляем все кнопки дейтаграмсервера
					ZombieGame.networkGame = false;
					// Clearing networkGame here stops update() from polling or starting a client
					// after returning to the main menu.
					MainMenu.this.serverButton.visible = false;
					MainMenu.this.clientButton.visible = false;
					MainMenu.this.ipEdit.visible = false;

					//Убираем кнопки списка уровней
					MainMenu.this.prevButton.visible = false;
					MainMenu.this.nextButton.visible = false;
					for(int i=0; i< ZombieGame.sizeLevelScreen; i++){
						MainMenu.this.buttonsLevel[i].visible = false;
						MainMenu.this.buttonsText[i].visible = false;
					}
					
					//Удаляем меню настроек (если открыто)
					MainMenu.this.options.setVisible(false);

					MainMenu.this.blood.visible = true;
					MainMenu.this.textLabel.visible = true;
					MainMenu.this.zombie.visible = true;
					//Показываем все кнопки основного меню
					MainMenu.this.buttonPlay.visible = true;
					MainMenu.this.buttonNetwork.visible = true;
					MainMenu.this.buttonOptions.visible = true;
					MainMenu.this.buttonHelp.visible = true;
					
					//Изменяем надпись на кнопке
					MainMenu.this.buttonExit.text.content = LanguagesManager.instance.getString("Exit");
				}else{					
					//Закрываем игру
					MainMenu.this.dispose();
					// Quitting disposes the menu first and then the game object.
					ZombieGame.mGame.dispose();
				}
			}				
		};
		this.buttonExit = new PressedButton(buttonTexture, null, 0, y, 
				new Text(LanguagesManager.instance.getString("Exit"), this.menuFont70, new Color(1,1,1,1), 0, 0), action);
				
		x = ZombieGame.mView.getHUDCamera().getWidth() * 0.45f;
		y = ZombieGame.mView.getHUDCamera().getHeight() * -0.40f;
		// The help button toggles the help text. Opening it hides the main buttons, the exit
		// button, the options panel and the level grid. Closing it restores the main column and
		// resets the exit caption to "Exit".
		action = new TouchAction(){
			@Override
			public void execute(Button button, boolean pressed) {			
				// The flag is flipped first, and the new value decides which branch runs. Title
				// and decorations stay as they are while help is open.
				MainMenu.this.textHelp.visible = !MainMenu.this.textHelp.visible;
				if(!MainMenu.this.textHelp.visible){
					MainMenu.this.blood.visible = true;
					MainMenu.this.textLabel.visible = true;
					MainMenu.this.zombie.visible = true;
					
					MainMenu.this.buttonPlay.visible = true;
					MainMenu.this.buttonNetwork.visible = true;
					MainMenu.this.buttonOptions.visible = true;
					MainMenu.this.buttonExit.text.content = LanguagesManager.instance.getString("Exit");
					MainMenu.this.buttonExit.visible = true;
				}else{
					MainMenu.this.buttonPlay.visible = false;
					MainMenu.this.buttonNetwork.visible = false;
					MainMenu.this.buttonOptions.visible = false;
					MainMenu.this.buttonExit.visible = false;
					
					MainMenu.this.options.setVisible(false);
					
					//Убираем кнопки списка уровней
					MainMenu.this.prevButton.visible = false;
					MainMenu.this.nextButton.visible = false;
					for(int i=0; i< ZombieGame.sizeLevelScreen; i++){
						MainMenu.this.buttonsLevel[i].visible = false;
						MainMenu.this.buttonsText[i].visible = false;
					}					
				}
			}				
		};
		// The help button reuses the level button texture and sits in the bottom right corner.
		this.buttonHelp = new PressedButton(buttonLevelRegion, null, x, y, 
				new Text("?", this.menuFont70, new Color(1,1,1,1), 0, 0), action);		
		
		//Получаем текстуру крови
		TextureRegion texture = ResourceManager.instance.getTextureRegion("data/sprites/blood.png");
		x = ZombieGame.mView.getHUDCamera().getWidth() * 0.25f;
		y = ZombieGame.mView.getHUDCamera().getHeight() * 0.175f;
		this.blood = new Element(texture, x, y);
		
		texture = ResourceManager.instance.getTextureRegion("data/sprites/icon_zombie.png");
		x = -ZombieGame.mView.getHUDCamera().getWidth() * 0.225f;
		y = ZombieGame.mView.getHUDCamera().getHeight() * 0.225f;
		this.zombie = new Element(texture, x, y);
		
		//Добавляем все объекты на поверхность для их рисования
		ZombieGame.mController.addHUDObject(this.blood);
		// Registration order is the order in which objects are added to the HUD.
		ZombieGame.mController.addHUDObject(this.textLabel);
		ZombieGame.mController.addHUDObject(this.zombie);

		ZombieGame.mController.addHUDObject(this.buttonPlay);
		ZombieGame.mController.addHUDObject(this.buttonNetwork);
		ZombieGame.mController.addHUDObject(this.buttonOptions);
		ZombieGame.mController.addHUDObject(this.options);
		ZombieGame.mController.addHUDObject(this.buttonExit);
		ZombieGame.mController.addHUDObject(this.buttonHelp);
		ZombieGame.mController.addHUDObject(this.textHelp);
		
		ZombieGame.mController.addHUDObject(this.humanButton);
		ZombieGame.mController.addHUDObject(this.zombieButton);
		
		ZombieGame.mController.addHUDObject(this.serverButton);
		ZombieGame.mController.addHUDObject(this.clientButton);
		ZombieGame.mController.addHUDObject(this.connectText);
		ZombieGame.mController.addHUDObject(this.ipEdit);
		
		ZombieGame.mController.addHUDObject(this.prevButton);
		ZombieGame.mController.addHUDObject(this.nextButton);

		//Добавляем все кнопки, которые формируюцт список игр
		for(int i=0; i < ZombieGame.sizeLevelScreen; i++){
			ZombieGame.mController.addHUDObject(this.buttonsLevel[i]);
			ZombieGame.mController.addHUDObject(this.buttonsText[i]);
		}
	}

	/**
	 * Each pass handles the network state when networkGame is set, then runs the base screen
	 * update.
	 */
	@Override
	public void update(float deltaTime) {
		//Проверяем запущен ли и авторизирован клиент для подключения к серверу
		if(ZombieGame.networkGame){
			// The host waits for a client by reading one packet per update from the server's
			// buffer.
			if(Server.instance.isRun()){
				//Читаем клиента
				Packet packet = Server.instance.readBuffer.getPacket();
				// On the host, any idConnect packet counts as a connected client. Only one packet
				// is read per update.
				if((packet != null) && (packet.id == Packet.idConnect)){
					//Переходим на экран уровня
				    this.dispose();
					ZombieGame.mGame.setScreen(new NetworkLevelScreen("data/levels/level" + this.numNetworkLevel + ".tmx", this.numNetworkLevel, this.zombieMode));
				}
			}
			// The else branch below only starts a client when connectText holds exactly the "wait
			// connect" text. While hosting, the text is "wait server" or "connect error", so no
			// client is started then.
			if(Client.instance.isRun()){
				//Читаем сервер
				Packet packet = Client.instance.readBuffer.getPacket();
				// On the client side, an idConnect packet is cast to PacketConnect and gives the
				// level number and role. A zombieMode of 1 means the zombie role.
				if((packet != null) && (packet.id == Packet.idConnect)){
					//Переходим на экран уровня
				    this.dispose();
					PacketConnect pc = (PacketConnect)packet;
					ZombieGame.mGame.setScreen(new NetworkLevelScreen("data/levels/level" + pc.numLevel + ".tmx", pc.numLevel, pc.zombieMode == 1));
				}
			}else{
				//Создаем и пытаемся подключиться к серверу 
				if((this.connectText.visible) && (this.connectText.content.compareTo(LanguagesManager.instance.getString("wait connect")) == 0)){
					//Запускаем клиента, который будет пытатся подклчается каждый второй раз
					if(this.drawConnectText){
						// Client.run takes the address typed in the edit field. A false result
						// replaces the waiting text with "connect error", which no longer matches
						// "wait connect", so no further attempt is made until the client button is
						// pressed again.
						if(!Client.instance.isRun()){
							if(!Client.instance.run(this.ipEdit.getText())){
								this.connectText.content = LanguagesManager.instance.getString("connect error");
								this.drawConnectText = false;
							}							
						}
					}else{
						// The first qualifying pass only sets the flag, so the connect attempt
						// runs on the next update.
						this.drawConnectText = true;
					}
				}
			}
		}
		// The base update runs after the network checks on every call.
		super.update(deltaTime);
	}
}
