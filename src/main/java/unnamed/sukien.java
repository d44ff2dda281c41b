package unnamed;

import java.util.Vector;

import main.GameCanvas;
import main.GameMidlet;

public final class sukien implements Action {
   public int sl;

   public sukien(int sl) {
      this.sl = sl;
   }

   public final void perform() {
   	switch(this.sl) {
	    case 0:
	        wapviphack1.autoHoi = !wapviphack1.autoHoi;
	        wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(wapviphack1.autoHoi)) + "auto hồi phục.");
	        return;
	    case 1:
	        wapviphack1.autoCuoc1 = !wapviphack1.autoCuoc1;
	        wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(wapviphack1.autoCuoc1)) + "auto cuốc Xu.");
	        return;
	    case 2:
	        wapviphack1.autoCuoc2 = !wapviphack1.autoCuoc2;
	        wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(wapviphack1.autoCuoc2)) + "auto cuốc Xèng.");
	        return;
	    case 3:
	        wapviphack1.autoHS = !wapviphack1.autoHS;
	        wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(wapviphack1.autoHS)) + "auto Hồi Phục.");
	        return;
	    case 4:
	        ChatSender.getInstance().openShop(4);
	        return;
	    case 5:
	        wapviphack1.autoKill = !wapviphack1.autoKill;
	        wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(wapviphack1.autoKill)) + "auto đánh.");
	        return;
	    case 6:
	        huntMenu();
	        return;
	    case 7:
	        eventMenu();
	        return;
	    case 8:
	        recoverMenu();
	        return;
	    case 9:
	        attackMenu();
	        return;
	    case 10:
	    	if(ActorRegistry.actorCount == 0){
	    		wapviphack1.showMessage("Vui lòng sang map khác để kích hoạt tính năng này.");
	    	} else {
					wapviphack1.sanNPC = !wapviphack1.sanNPC;
					wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(wapviphack1.sanNPC)) + "auto săn NPC.");
	    	}
	        return;
	    case 11:
	        potionMenu();
	        return;
	    case 12:
	        wapviphack1.autoThuoc1 = !wapviphack1.autoThuoc1;
	        wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(wapviphack1.autoThuoc1)) + "auto hô phong hoán vũ.");
	        return;
	    case 13:
	        wapviphack1.autoThuoc2 = !wapviphack1.autoThuoc2;
	        wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(wapviphack1.autoThuoc2)) + "auto triệu hồi bia mộ.");
	        return;
	    case 14:
	        autoav.autoav = !autoav.autoav;
	        wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(autoav.autoav)) + "auto trả lời Anh-Việt.");
			autoav.autoav2 = false;
	        return;
	    case 15:
	        autoav.autoav2 = !autoav.autoav2;
	        wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(autoav.autoav2)) + "auto hỗ trợ trả lời Anh-Việt.");
	      	autoav.autoav = false;
	        return;
	    case 16:
	        effectMenu();
	        return;
	    case 17:
	        petMenu();
	        return;
	    case 18:
	        MenuEntries.addItem("Có", "Bạn có muốn bán bò không?", new SecondExpireCheckTask(58));
	        return;
	    case 19:
	        wapviphack1.evt[0] = !wapviphack1.evt[0];
	        wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(wapviphack1.evt[0])) + "auto làm bánh 1.");
	        return;
	    case 20:
	        wapviphack1.evt[1] = !wapviphack1.evt[1];
	        wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(wapviphack1.evt[1])) + "auto Zombie cắn.");
	        return;
	    case 21:
	        wapviphack1.evt[2] = !wapviphack1.evt[2];
	        wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(wapviphack1.evt[2])) + "auto cứu Zombie.");
	        return;
	    case 22:
	        wapviphack1.evt[3] = !wapviphack1.evt[3];
	        wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(wapviphack1.evt[3])) + "auto dùng Kháng Sinh 10K xu.");
	        return;
	    case 23:
	        wapviphack1.evt[4] = !wapviphack1.evt[4];
	        wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(wapviphack1.evt[4])) + "auto dùng Kháng Sinh 5 lượng.");
	        return;
	    case 24:
	        wapviphack1.evt[5] = !wapviphack1.evt[5];
	        wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(wapviphack1.evt[5])) + "auto dùng Pháo 10K xèng.");
	        return;
	    case 25:
	        fireworkMenu();
	        return;
	    case 26:
	        return;
	    case 27:
	        mpet();
	        return;
	    case 28:
	        wapviphack1.autopet = !wapviphack1.autopet;
	        wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(wapviphack1.autopet)) + "auto đua pet.");
	        return;
	    case 29:
	        mpet2();
	        return;
	    case 30:
	        mpet3();
	        return;
	    case 31:
	        wapviphack1.stype = 2;
	        return;
	    case 32:
	        wapviphack1.stype = 3;
	        return;
	    case 33:
	        wapviphack1.stype = 4;
	        return;
	    case 34:
	        wapviphack1.stype = 5;
	        return;
	    case 35:
	        wapviphack1.stype = 6;
	        return;
	    case 36:
	        wapviphack1.stype = 7;
	        return;
	    case 37:
	        wapviphack1.stype = 8;
	        return;
	    case 38:
	        wapviphack1.stype = 9;
	        return;
	    case 39:
	        wapviphack1.scoin = 100;
	        return;
	    case 40:
	        wapviphack1.scoin = 500;
	        return;
	    case 41:
	        wapviphack1.scoin = 1000;
	        return;
	    case 42:
	        wapviphack1.scoin = 2000;
	        return;
	    case 43:
	        wapviphack1.scoin = 5000;
	        return;
	    case 44:
	        wapviphack1.scoin = 10000;
	        return;
	    case 45:
	        wapviphack1.scoin = 20000;
	        return;
	    case 46:
	        wapviphack1.scoin = 30000;
	        return;
	    case 47:
	        wapviphack1.scoin = 50000;
	        return;
	    case 49:
	        wapviphack1.atlo = !wapviphack1.atlo;
	        wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(wapviphack1.atlo)) + "auto đăng xuất.");
	        return;
	    case 51:
	        nickShopMenu();
	        return;
	    case 52:
	        openUrl("http://shop.example");
	        return;
	    case 53:
	        openUrl("http://shop.example/ban-nick-ninja.html#bn");
	        return;
	    case 54:
	        openUrl("http://shop.example/thu-mua-nick-ninja.html#mn");
	        return;
	   case 55:
		if(wapviphack1.autoChucTet == true){
			wapviphack1.autoChucTet = false;
        	wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(wapviphack1.autoChucTet)) + "auto chúc tết 5 lượng.");
        	return;
      	}
        GameCanvas.menu.showWithCallback("Số lần chúc:", new sukien(65), 1);
     	return;
	   case 56:
	   	ShopCa();
	   	return;
	   case 57:
	   	wapviphack1.wvh3.openScreen(0);
	    return;
	   case 58:
	   	wapviphack1.wvh3.openScreen(1);
	    return;
	   case 59:
	   	wapviphack1.wvh3.openScreen(3);
	    return;
	   case 60:
	   	wapviphack1.wvh3.openScreen(5);
	    return;
	   case 61:
	   	wapviphack1.wvh3.openScreen(7);
	    return;
	   case 62:
	   	wapviphack1.wvh3.openScreen(6);
	    return;
	   case 63:
	   	wapviphack1.wvh3.openScreen(8);
	    return;
	   case 64:
	   	wapviphack1.wvh3.openScreen(9);
	    return;
		case 65:
			wapviphack1.ichuc = Integer.parseInt(GameCanvas.menu.textPanel.getText());
			if(wapviphack1.ichuc > 0) {
				Vector items;
				(items = new Vector()).addElement(new MenuItem("Có", new sukien(66)));
				items.addElement(new MenuItem("Không", new sukien(67)));
				GameCanvas.showMenu("Bạn có muốn tự chuyển mục tiêu không?", items);
			}
			return;
		case 66:
			wapviphack1.autoChucTet = true;
			wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(true)) + "auto chúc tết 5 lượng.");
			wapviphack1.reMT = 1;
			return;
		case 67:
			wapviphack1.autoChucTet = true;
			wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(true)) + "auto chúc tết 5 lượng.");
			wapviphack1.reMT = 2;
			return;
		case 68:
			if(wapviphack1.autoPhao1 == true){
				wapviphack1.autoPhao1 = false;
				wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(false)) + "auto thả pháo.");
				return;
			}
			GameCanvas.menu.showWithCallback("Số lượng thả:", new sukien(71), 1);
			return;
		case 69:
			if(wapviphack1.autoPhao2 == true){
				wapviphack1.autoPhao2 = false;
				wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(false)) + "auto thả bóng.");
				return;
			}
			GameCanvas.menu.showWithCallback("Số lượng thả:", new sukien(72), 1);
			return;
		case 70:
			if(wapviphack1.autoPhao3 == true){
				wapviphack1.autoPhao3 = false;
				wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(false)) + "auto đổi điểm.");
				return;
			}
			GameCanvas.menu.showWithCallback("Số lần đổi:", new sukien(73), 1);
			return;
		case 71:
			wapviphack1.iphao1 = Integer.parseInt(GameCanvas.menu.textPanel.getText());
			wapviphack1.autoPhao1 = true;
			wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(true)) + "auto thả pháo.");
			return;
		case 72:
			wapviphack1.iphao2 = Integer.parseInt(GameCanvas.menu.textPanel.getText());
			wapviphack1.autoPhao2 = true;
			wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(true)) + "auto thả bóng.");
			return;
		case 73:
			wapviphack1.iphao3 = Integer.parseInt(GameCanvas.menu.textPanel.getText());
			wapviphack1.autoPhao3 = true;
			wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(true)) + "auto đổi điểm.");
			return;
		case 74:
			if(wapviphack1.autoHon == true){
				wapviphack1.autoHon = false;
				wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(false)) + "auto tặng hôn 2k xu.");
				return;
			}
			GameCanvas.menu.showWithCallback("Số lần tặng:", new sukien(75), 1);
			return;
		case 75:
			wapviphack1.ihon = Integer.parseInt(GameCanvas.menu.textPanel.getText());
			if(wapviphack1.ihon > 0) {
				Vector items;
				(items = new Vector()).addElement(new MenuItem("Có", new sukien(76)));
				items.addElement(new MenuItem("Không", new sukien(77)));
				GameCanvas.showMenu("Bạn có muốn tự chuyển mục tiêu không?", items);
			}
			return;
		case 76:
			wapviphack1.autoHon = true;
			wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(true)) + "auto tặng hôn 2k xu.");
			wapviphack1.reMT = 1;
			return;
		case 77:
			wapviphack1.autoHon = true;
			wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(true)) + "auto tặng hôn.");
			wapviphack1.reMT = 2;
			return;
		case 78:
			wapviphack1.autoPT = !wapviphack1.autoPT;
			wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(wapviphack1.autoPT)) + "auto trả lời phù thủy.");
			wapviphack1.demPT = 0;
			return;
		case 79:
			wapviphack1.hientt = !wapviphack1.hientt;
			wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(wapviphack1.hientt)) + "hiển thị thông tin người chơi.");
			return;
		case 80:
			if(wapviphack1.evsn[0] == true){
				wapviphack1.evsn[0] = false;
				wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(false)) + "auto tặng kẹo thần kỳ.");
				return;
			}
			GameCanvas.menu.showWithCallback("Số lượng:", new sukien(92), 1);
			return;
		case 81:
			if(wapviphack1.evsn[1] == true){
				wapviphack1.evsn[1] = false;
				wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(false)) + "auto thả đèn 5 lượng.");
				return;
			}
			GameCanvas.menu.showWithCallback("Số lượng:", new sukien(93), 1);
			return;
		case 82:
			if(wapviphack1.evsn[2] == true){
				wapviphack1.evsn[2] = false;
				wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(false)) + "auto tái tạo thuốc.");
				return;
			}
			GameCanvas.menu.showWithCallback("Số lượng:", new sukien(94), 1);
			return;
		case 83:
			if(wapviphack1.evsn[3] == true){
				wapviphack1.evsn[3] = false;
				wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(false)) + "auto đốt pháo xu.");
				return;
			}
			GameCanvas.menu.showWithCallback("Số lượng:", new sukien(95), 1);
			return;
	   case 84:
	   	eatMenu();
	   	return;
	   case 85:
	   	wapviphack1.autoAn = !wapviphack1.autoAn;
	    wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(wapviphack1.autoAn)) + "auto ăn bánh mì.");
	    return;
	   case 86:
	   	wapviphack1.wvh3.openScreen(11);
	    return;
   	case 87:
		speedMenu();
   		return;
   		
	   case 88:
		LightSettingsForm.setSpeed(20L);
	   	return;
	   case 89:
		LightSettingsForm.setSpeed(70L);
	   	return;
	   case 90:
		LightSettingsForm.setSpeed(50L);
	   	return;
		case 91:
			if(wapviphack1.evsn[4] == true){
				wapviphack1.evsn[4] = false;
				wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(false)) + "auto đốt pháo lượng.");
				return;
			}
			GameCanvas.menu.showWithCallback("Số lượng:", new sukien(96), 1);
			return;
		case 92:
			wapviphack1.evsnx[0] = Integer.parseInt(GameCanvas.menu.textPanel.getText());
			wapviphack1.evsn[0] = true;
			wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(true)) + "auto tặng kẹo thần kỳ");
			return;
		case 93:
			wapviphack1.evsnx[1] = Integer.parseInt(GameCanvas.menu.textPanel.getText());
			wapviphack1.evsn[1] = true;
			wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(true)) + "auto thả đèn 5 lượng.");
			return;
		case 94:
			wapviphack1.evsnx[2] = Integer.parseInt(GameCanvas.menu.textPanel.getText());
			wapviphack1.evsn[2] = true;
			wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(true)) + "auto tái tạo thuốc.");
			return;
		case 95:
			wapviphack1.evsnx[3] = Integer.parseInt(GameCanvas.menu.textPanel.getText());
			wapviphack1.evsn[3] = true;
			wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(true)) + "auto đốt pháo xu.");
			return;
		case 96:
			wapviphack1.evsnx[4] = Integer.parseInt(GameCanvas.menu.textPanel.getText());
			wapviphack1.evsn[4] = true;
			wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(true)) + "auto đốt pháo lượng.");
			return;
		case 97:
			wapviphack1.bl_skhw = !wapviphack1.bl_skhw;
			wapviphack1.showMessage(String.valueOf(wapviphack1.activationText(wapviphack1.bl_skhw)) + "auto bí ngô.");
			return;
		case 98:
			menuCx();
			return;
		case 99:
			menuHd();
			return;
	    default:
		}
    }
   // Auto emotes: each entry opens its own on/off menu.
   public final void menuCx() {
	   Vector items = new Vector();
	   items.addElement(new MenuItem("Cảm xúc 4", new EmotionMenu4()));
	   items.addElement(new MenuItem("Cảm xúc 5", new EmotionMenu5()));
	   items.addElement(new MenuItem("Cảm xúc 6", new EmotionMenu6()));
	   items.addElement(new MenuItem("Cảm xúc 8", new EmotionMenu8()));
	   items.addElement(new MenuItem("Cảm xúc 9", new EmotionMenu9()));
	   items.addElement(new MenuItem("Cảm xúc 10", new EmotionMenu10()));
	   items.addElement(new MenuItem("Cảm xúc 13", new EmotionMenu13()));
	   ScrollPicker.getInstance().showList(items, 1);
   }
   // Auto actions: the on/off menus, the two loops that have none, and the keep-alive.
   public final void menuHd() {
	   Vector items = new Vector();
	   items.addElement(new MenuItem("Hành động 2", new PulseToggleMenu()));
	   items.addElement(new MenuItem("Hành động 4", new SpriteToggleMenu()));
	   items.addElement(new MenuItem("Hành động 5", new ToggleMenu5()));
	   items.addElement(new MenuItem("Hành động 6", new ToggleMenu6()));
	   items.addElement(new MenuItem("Hành động 7", new ToggleMenu7()));
	   items.addElement(new MenuItem(statusText(AutoActionToggle9.running) + "hành động 9", new AutoActionToggle9(!AutoActionToggle9.running)));
	   items.addElement(new MenuItem("Hành động 10", new TimerToggleMenu()));
	   items.addElement(new MenuItem("Hành động 11", new HudToggleMenu()));
	   items.addElement(new MenuItem(statusText(AutoActionToggle13.running) + "hành động 13", new AutoActionToggle13(!AutoActionToggle13.running)));
	   items.addElement(new MenuItem(Labels.menuTable[1][0], new OptionsAction()));
	   ScrollPicker.getInstance().showList(items, 1);
   }
   public final void ShopCa() {
		Vector c=new Vector();
		c.addElement(new MenuItem("Cửa hàng", new sukien(4)));
		c.addElement(new MenuItem("Bỏ hết KCX", new RequestWaiter(1)));
		c.addElement(new MenuItem("Bỏ hết NHB", new RequestWaiter(2)));
		c.addElement(new MenuItem(Labels.titles[5], new ShopMenuAction()));
		ScrollPicker.getInstance().showList(c, 1);
    }
   public final void speedMenu(){
   Vector c=new Vector();
   			c.addElement(new MenuItem("Di Chuyển Nhanh", new sukien(88)));
   			c.addElement(new MenuItem("Chăm Farm Nhanh", new sukien(89)));
   			c.addElement(new MenuItem("Tốc Độ Gốc", new sukien(90)));
			ScrollPicker.getInstance().showList(c, 1);
   }
		
  public final void nickShopMenu() {
      Vector items = new Vector();
      items.addElement(new MenuItem("Mua Bán Nick Team Uy Tín", new sukien(52)));
	  items.addElement(new MenuItem("Bán Nick Avatar Siêu Rẻ", new sukien(53)));
	  items.addElement(new MenuItem("Mua Nick Avatar Giá Cao", new sukien(54)));
	  ScrollPicker.getInstance().showList(items, 1);
   }
  
  public final void mpet() {
      Vector items = new Vector();
      items.addElement(new MenuItem((wapviphack1.autopet ? "Tắt" : "Bật") + " auto", new sukien(28)));
   	  items.addElement(new MenuItem("Tỉ lệ: X" + wapviphack1.stype, new sukien(29)));
   	  items.addElement(new MenuItem("Đặt cược: " + wapviphack1.scoin, new sukien(30)));
	  ScrollPicker.getInstance().showList(items, 1);
   }
  public final void mpet2() {
      Vector items = new Vector();
      items.addElement(new MenuItem("Từ x2 trở lên", new sukien(31)));
      items.addElement(new MenuItem("Từ x3 trở lên", new sukien(32)));
      items.addElement(new MenuItem("Từ x4 trở lên", new sukien(33)));
      items.addElement(new MenuItem("Từ x5 trở lên", new sukien(34)));
      items.addElement(new MenuItem("Từ x6 trở lên", new sukien(35)));
      items.addElement(new MenuItem("Từ x7 trở lên", new sukien(36)));
      items.addElement(new MenuItem("Từ x8 trở lên", new sukien(37)));
      items.addElement(new MenuItem("x9", new sukien(38)));
      ScrollPicker.getInstance().showList(items, 1);
   }
           
  public final void mpet3() {
      Vector items = new Vector();
      items.addElement(new MenuItem("100 xu", new sukien(39)));
      items.addElement(new MenuItem("500 xu", new sukien(40)));
      items.addElement(new MenuItem("1.000 xu", new sukien(41)));
      items.addElement(new MenuItem("2.000 xu", new sukien(42)));
      items.addElement(new MenuItem("5.000 xu", new sukien(43)));
      items.addElement(new MenuItem("10.000 xu", new sukien(44)));
      items.addElement(new MenuItem("20.000 xu", new sukien(45)));
      items.addElement(new MenuItem("30.000 xu", new sukien(46)));
      items.addElement(new MenuItem("50.000 xu", new sukien(47)));
      ScrollPicker.getInstance().showList(items, 1);
   }
   		
   public final void huntMenu() {
	     Vector items = new Vector();
	     items.addElement(new MenuItem(String.valueOf(wapviphack1.sanNPC?"Tắt":"Bật") + " Săn NPC",new sukien(10)));
	     items.addElement(new MenuItem("Cài Đặt Săn", new sukien(61)));
	     // the random map hop, the event boss hunt and its settings
	     items.addElement(new MenuItem((bikenvnsannpc1.running ? "Bật" : "Tắt") + " nhảy map", new bikenvnsannpc1()));
	     items.addElement(new MenuItem((bikenvnsannpc4.active ? "Tắt" : "Bật") + " săn Boss", new bikenvnsannpc4(!bikenvnsannpc4.active)));
	     items.addElement(new MenuItem("Cài Đặt Săn Boss", new bikenvnseting()));
	     ScrollPicker.getInstance().showList(items, 1);
   }

   public final void eventMenu() {
	     Vector items = new Vector();
	     items.addElement(new MenuItem((!wapviphack1.evt[0]?"Bật ":"Tắt ") + "auto làm bánh 1",new sukien(19)));
	     items.addElement(new MenuItem((!wapviphack1.evt[1]?"Bật ":"Tắt ") + "auto làm bánh 2",new sukien(20)));
	     items.addElement(new MenuItem((!wapviphack1.evt[2]?"Bật ":"Tắt ") + "auto làm lồng đèn",new sukien(21)));
	     items.addElement(new MenuItem((!wapviphack1.evt[3]?"Bật ":"Tắt ") + "auto mua tre",new sukien(22)));
	     items.addElement(new MenuItem((!wapviphack1.evt[4]?"Bật ":"Tắt ") + "auto đổi cà rốt",new sukien(23)));
	     ScrollPicker.getInstance().showList(items, 1);
   }

   public final void recoverMenu() {
	     Vector items = new Vector();
	     items.addElement(new MenuItem(String.valueOf(wapviphack1.autoHoi?"Tắt":"Bật") + " auto", new sukien(0)));
	     items.addElement(new MenuItem("Cài Đặt", new sukien(60)));
	     ScrollPicker.getInstance().showList(items, 1);
   }
   
   public final void attackMenu(){
	   Vector items = new Vector();
	   items.addElement(new MenuItem(String.valueOf(wapviphack1.autoKill?"Tắt":"Bật") + " auto", new sukien(5)));
	   items.addElement(new MenuItem("Cài Đặt", new sukien(62)));
	     ScrollPicker.getInstance().showList(items, 1);
   }

   public final void potionMenu() {
	     Vector items = new Vector();
	     items.addElement(new MenuItem((!wapviphack1.autoThuoc1?"Bật ":"Tắt ") + "auto hô phong hoán vũ",new sukien(12)));
	     items.addElement(new MenuItem((!wapviphack1.autoThuoc2?"Bật ":"Tắt ") + "auto triệu hồi bia mộ",new sukien(13)));
	     items.addElement(new MenuItem("Cài Đặt", new sukien(63)));
	     ScrollPicker.getInstance().showList(items, 1);
   }
   public final void effectMenu(){
	   	wapviphack1.sEffect = true;
    	hieuung.getInstance().up();
	   	Vector items = new Vector();
		items.addElement(new MenuItem("Thú nuôi", new sukien(17)));
		items.addElement(new MenuItem(statusText(hieuung.getInstance().electricAura)+"người điện", new hieuungx(15)));
	   	items.addElement(new MenuItem(statusText(hieuung.getInstance().energyRegen)+"tái tạo năng lượng", new hieuungx(16)));
	   	items.addElement(new MenuItem(statusText(hieuung.getInstance().fallingLeaves)+"lá bay", new hieuungx(0)));
	   	items.addElement(new MenuItem(statusText(hieuung.getInstance().snow)+"tuyết rơi", new hieuungx(1)));
	   	items.addElement(new MenuItem(statusText(hieuung.getInstance().flowers)+"hoa rơi", new hieuungx(2)));
	   	items.addElement(new MenuItem(statusText(hieuung.getInstance().meteors)+"thiên thạch rơi", new hieuungx(3)));
	   	items.addElement(new MenuItem(statusText(hieuung.getInstance().rain)+"mưa rơi", new hieuungx(4)));
	   	items.addElement(new MenuItem(statusText(hieuung.getInstance().fireworks)+"pháo 7 màu", new hieuungx(6)));
	   	items.addElement(new MenuItem(statusText(hieuung.getInstance().thunder)+"sấm chớp", new hieuungx(5)));
	   	ScrollPicker.getInstance().showList(items, 1);
   }
   public final void petMenu(){
	   	Vector items = new Vector();
	   	items.addElement(new MenuItem("Tắt", new hieuungx(7)));
	   	items.addElement(new MenuItem("Khủng long xanh", new hieuungx(8)));
	   	items.addElement(new MenuItem("Mèo bay", new hieuungx(9)));
	   	items.addElement(new MenuItem("Mèo mặt trăng", new hieuungx(10)));
	   	items.addElement(new MenuItem("Dơi tím", new hieuungx(11)));
	   	items.addElement(new MenuItem("Rồng cấp 1", new hieuungx(12)));
	   	items.addElement(new MenuItem("Rồng cấp 2", new hieuungx(13)));
	   	items.addElement(new MenuItem("Rồng cấp 3", new hieuungx(14)));
	   	ScrollPicker.getInstance().showList(items, 1);
   }
   public final void fireworkMenu(){
   	Vector items = new Vector();
   	items.addElement(new MenuItem((wapviphack1.evt[5] ? "Tắt" : "Bật") + " auto", new sukien(24)));
	items.addElement(new MenuItem("Cài Đặt", new sukien(64)));
   	ScrollPicker.getInstance().showList(items, 1);
   }
   public final void eatMenu(){
   	Vector items = new Vector();
   	items.addElement(new MenuItem((wapviphack1.autoAn ? "Tắt" : "Bật") + " auto", new sukien(85)));
	items.addElement(new MenuItem("Cài Đặt", new sukien(86)));
   	ScrollPicker.getInstance().showList(items, 1);
   }
   
   public final String statusText(boolean enabled) {
      return !enabled?"Bật ":"Tắt ";
   }
   public static void openUrl(String url)
    {
   try
   {
    GameMidlet.instance.platformRequest(url);
   }
   catch (Exception e)
   {  
   }
    }

}
