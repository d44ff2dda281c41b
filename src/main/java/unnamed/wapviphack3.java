package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import main.GameCanvas;
import main.GameMidlet;

public class wapviphack3 extends Thread implements CommandListener
{
	public static ByteArrayInputStream bis;
	public static DataInputStream dis;
	public static ByteArrayOutputStream bos;
	public static DataOutputStream dos;
	public static RecordStore rms;
	public static Form f;
	public static Form f2;
	public static Form f3;
	public static Form f4;
	public static Form f5;
	public static Form f6;
	public static Form f7;
	public static Form f8;
	public static Form f9;
	public static TextField tphong;
	public static TextField tban;
	public static TextField tmk;
	public static TextField tcuoc;
	public static TextField tsk;
	public static TextField tskm;
	public static TextField tnpc;
	public static TextField nnpc;
	public static TextField skhu;
	public static TextField ekhu;
	public static TextField tpknpc;
	public static TextField tthuoc;
	public static TextField tphao;
	public static TextField tdx;
	public static TextField tu1;
	public static TextField tu2;
	public static Command save;
	public static Command cancel;
	public static String iphong = "36";
	private static Thread autoThread;
	public static String iban = "10";
	public static String imk = "";
	public static String ast;
	public static String bst;
	public static String[] am;
	public static int[] cx;
	public static ChoiceGroup cg1;
	public static ChoiceGroup cg2;
	public static ChoiceGroup cg3;
	public static ChoiceGroup cg4;
	public static ChoiceGroup cg5;
	public static int chedo = 1;
	public static int tudong = 1;
	
	public wapviphack3()
	{
		upRMS();
		save = new Command("L\u01B0u", 4, 1);
		cancel = new Command("H\u1EE7y", 7, 1);
	}
	
	public void openScreen(int screenId)
	{
		switch (screenId)
		{
			case 0:
				wapviphack1.autobkc = !wapviphack1.autobkc;
				(autoThread = new Thread(this)).start();
				break;
			case 1:
				f = new Form("C\u00E0i \u0111\u1EB7t");
				f.append(cg1 = new ChoiceGroup("\u2022 Ch\u1EBF \u0111\u1ED9:", 1, new String[]
				{ "T\u00ECm b\u00E0n t\u1EF1 do", "C\u00E0i b\u00E0n s\u1EB5n" }, new Image[2]));
				f.append(tphong = new TextField("Ph\u00F2ng:", iphong, 3, 2));
				f.append(tban = new TextField("B\u00E0n:", iban, 3, 2));
				f.append(tmk = new TextField("M\u1EADt kh\u1EA9u (c\u00F3 th\u1EC3 \u0111\u1EC3 tr\u1ED1ng):", imk, 500, 0));
				f.append(cg2 = new ChoiceGroup("\u2022 T\u1EF1 \u0111\u1ED9ng:", 1, new String[]
				{ "B\u00E1n Kim C\u01B0\u01A1ng Xanh", "Gh\u00E9p Kim C\u01B0\u01A1ng Hy V\u1ECDng", "Gh\u00E9p K.C.H.V + K.C.T", "B\u00E1n Ng\u1ECDc Huy\u1EC1n B\u00ED", "B\u00E1n K.C.X + N.H.B" }, new Image[5]));
				f.addCommand(save);
				f.addCommand(cancel);
				f.setCommandListener(this);
				if (chedo == 1)
					cg1.setSelectedIndex(0, true);
				if (chedo == 2)
					cg1.setSelectedIndex(1, true);
				if (tudong == 1)
					cg2.setSelectedIndex(0, true);
				if (tudong == 2)
					cg2.setSelectedIndex(1, true);
				if (tudong == 3)
					cg2.setSelectedIndex(2, true);
				if (tudong == 4)
					cg2.setSelectedIndex(3, true);
				if (tudong == 5)
					cg2.setSelectedIndex(4, true);
				Display.getDisplay(GameMidlet.instance).setCurrent(f);
				break;
			case 2:
				wapviphack1.ruong = true;
				wapviphack2.tb = false;
				break;
			case 3:
				wapviphack1.ruong = false;
				Dispatcher.getInstance().sendAction(3, 0, 0);
				break;
			case 4:
				f2 = new Form("C\u00E0i \u0110\u1EB7t Auto Cu\u1ED1c");
				f2.append(tcuoc = new TextField("Kho\u1EA3ng c\u00E1ch gi\u1EEFa c\u00E1c l\u1EA7n cu\u1ED1c (gi\u00E2y):", String.valueOf(wapviphack1.tcuoc / 1000L), 500, 2));
				f2.addCommand(save);
				f2.addCommand(cancel);
				f2.setCommandListener(this);
				Display.getDisplay(GameMidlet.instance).setCurrent(f2);
				break;
			case 5:
				f3 = new Form("C\u00E0i \u0110\u1EB7t Auto H\u1ED3i Ph\u1EE5c");
				f3.append(tsk = new TextField("H\u1ED3i ph\u1EE5c khi d\u01B0\u1EDBi (%):", String.valueOf(wapviphack1.tsk), 3, 2));
				f3.addCommand(save);
				f3.addCommand(cancel);
				f3.setCommandListener(this);
				Display.getDisplay(GameMidlet.instance).setCurrent(f3);
				break;
			case 8:
				f6 = new Form("C\u00E0i \u0110\u1EB7t Auto D\u00F9ng Thu\u1ED1c");
				f6.append(tthuoc = new TextField("Kho\u1EA3ng c\u00E1ch (gi\u00E2y):", String.valueOf(wapviphack1.tthuoc / 1000L), 500, 2));
				f6.addCommand(save);
				f6.addCommand(cancel);
				f6.setCommandListener(this);
				Display.getDisplay(GameMidlet.instance).setCurrent(f6);
				break;
			case 6:
				f4 = new Form("C\u00E0i \u0110\u1EB7t Auto \u0110\u00E1nh");
				f4.append(cg3 = new ChoiceGroup("\u2022 T\u1EF1 chuy\u1EC3n m\u1EE5c ti\u00EAu:", 1, new String[]
				{ "K\u00EDch ho\u1EA1t", "V\u00F4 hi\u1EC7u h\u00F3a" }, new Image[2]));
				f4.addCommand(save);
				f4.addCommand(cancel);
				f4.setCommandListener(this);
				if (wapviphack1.autoNext)
					cg3.setSelectedIndex(0, true);
				else
					cg3.setSelectedIndex(1, true);
				Display.getDisplay(GameMidlet.instance).setCurrent(f4);
				break;
			case 9:
				f7 = new Form("C\u00E0i \u0110\u1EB7t Auto D\u00F9ng Ph\u00E1o");
				f7.append(tphao = new TextField("Kho\u1EA3ng c\u00E1ch gi\u1EEFa c\u00E1c l\u1EA7n d\u00F9ng (ms):", String.valueOf(wapviphack1.tphao), 500, 2));
				f7.addCommand(save);
				f7.addCommand(cancel);
				f7.setCommandListener(this);
				Display.getDisplay(GameMidlet.instance).setCurrent(f7);
				break;
			case 7:
				f5 = new Form("C\u00E0i \u0110\u1EB7t S\u0103n NPC");
				f5.append(nnpc = new TextField("Danh s\u00E1ch t\u00EAn NPC:", String.valueOf(wapviphack1.nnpc), 1000, 0));
				f5.append(cg4 = new ChoiceGroup("\u2022 \u0110\u00E1nh NPC:", 1, new String[]
				{ "T\u1EAFt", "\u0110\u00E1nh nhanh", "\u0110\u00E1nh trung b\u00ECnh", "\u0110\u00E1nh ch\u1EADm" }, new Image[4]));
				f5.append(tnpc = new TextField("Th\u1EDDi gian chuy\u1EC3n khu:", String.valueOf(wapviphack1.tnpc), 100, 2));
				f5.append(skhu = new TextField("Khu b\u1EAFt \u0111\u1EA7u:", String.valueOf(wapviphack1.k_min), 100, 2));
				f5.append(ekhu = new TextField("Khu k\u1EBFt th\u00FAc:", String.valueOf(wapviphack1.k_max), 100, 2));
				f5.append(cg5 = new ChoiceGroup("\u2022 Ph\u1EA1m vi:", 1, new String[]
				{ "T\u1EA5t c\u1EA3 c\u00E1c Map", "Map hi\u1EC7n t\u1EA1i" }, new Image[2]));
				f5.addCommand(save);
				f5.addCommand(cancel);
				f5.setCommandListener(this);
				if (!wapviphack1.pknpc)
					cg4.setSelectedIndex(0, true);
				else if (wapviphack1.tpknpc == 1L)
					cg4.setSelectedIndex(1, true);
				else if (wapviphack1.tpknpc == 100L)
					cg4.setSelectedIndex(2, true);
				else if (wapviphack1.tpknpc == 500L)
					cg4.setSelectedIndex(3, true);
				if (wapviphack1.msan == 0)
					cg5.setSelectedIndex(0, true);
				if (wapviphack1.msan == 1)
					cg5.setSelectedIndex(1, true);
				Display.getDisplay(GameMidlet.instance).setCurrent(f5);
				break;
			case 10:
				f8 = new Form("C\u00E0i \u0110\u1EB7t \u0110\u0103ng Xu\u1EA5t");
				f8.append(tdx = new TextField("Th\u1EDDi gian:", String.valueOf(wapviphack1.o_time), 500, 0));
				f8.append("M\u1ED1c th\u1EDDi gian \u0111\u1EC3 \u0111\u0103ng xu\u1EA5t: gi\u1EDD:ph\u00FAt:gi\u00E2y\n" + "VD: 23:45:00\nth\u00EC khi \u0111\u1EBFn 23 gi\u1EDD 45 ph\u00FAt s\u1EBD \u0111\u0103ng xu\u1EA5t.");
				f8.addCommand(save);
				f8.addCommand(cancel);
				f8.setCommandListener(this);
				Display.getDisplay(GameMidlet.instance).setCurrent(f8);
				break;
			case 11:
				f9 = new Form("C\u00E0i \u0110\u1EB7t Auto \u0102n B\u00E1nh M\u00EC");
				f9.append(tskm = new TextField("\u0102n khi d\u01B0\u1EDBi (%):", String.valueOf(wapviphack1.tskm), 3, 2));
				f9.addCommand(save);
				f9.addCommand(cancel);
				f9.setCommandListener(this);
				Display.getDisplay(GameMidlet.instance).setCurrent(f9);
				break;
		}
	}
	
	public void run()
	{
		// a loop that a later start has replaced ends, so one loop drives the layer
		while (wapviphack1.autobkc && autoThread == Thread.currentThread())
		{
			wapviphack2.auto();
			wapviphack1.Sleep(100L);
		}
		
	}
	
	public void commandAction(Command command, Displayable displayable)
	{
		if ((command == save) && (displayable == f6))
			wapviphack1.tthuoc = 1000L * Long.parseLong(tthuoc.getString());
		if ((command == save) && (displayable == f5))
		{
			if (cg5.isSelected(0))
				wapviphack1.msan = 0;
			else
				wapviphack1.msan = 1;
			if (cg4.isSelected(0))
				wapviphack1.pknpc = false;
			else
			{
				wapviphack1.pknpc = true;
				if (cg4.isSelected(1))
					wapviphack1.tpknpc = 1L;
				else if (cg4.isSelected(2))
					wapviphack1.tpknpc = 100L;
				else if (cg4.isSelected(3))
					wapviphack1.tpknpc = 500L;
			}
			wapviphack1.tnpc = Long.parseLong(tnpc.getString());
			wapviphack1.nnpc = nnpc.getString();
			wapviphack1.nsnpc = pla(wapviphack1.nnpc, ";");
			wapviphack1.khu = wapviphack1.k_min = Integer.parseInt(skhu.getString());
			wapviphack1.k_max = Integer.parseInt(ekhu.getString());
		}
		if ((command == save) && (displayable == f4))
		{
			if (cg3.isSelected(0))
				wapviphack1.autoNext = true;
			else
				wapviphack1.autoNext = false;
		}
		if ((command == save) && (displayable == f3))
			wapviphack1.tsk = Byte.parseByte(tsk.getString());
		if ((command == save) && (displayable == f9))
			wapviphack1.tskm = Byte.parseByte(tskm.getString());
		if ((command == save) && (displayable == f2))
			wapviphack1.tcuoc = 1000L * Long.parseLong(tcuoc.getString());
		if ((command == save) && (displayable == f7))
			wapviphack1.tphao = Long.parseLong(tphao.getString());
		if ((command == save) && (displayable == f8))
		{
			wapviphack1.o_time = tdx.getString();
			setHT();
			// Persist the logout time in the "SetOut" record store
			try
			{
				bos = new ByteArrayOutputStream();
				dos = new DataOutputStream(bos);
				dos.writeUTF(wapviphack1.o_time);
				dos.flush();
				dos.close();
				bos.flush();
				rms = RecordStore.openRecordStore("SetOut", true);
				byte[] bs = bos.toByteArray();
				bos.close();
				if (rms.getNumRecords() == 0)
					rms.addRecord(bs, 0, bs.length);
				else
					rms.setRecord(1, bs, 0, bs.length);
				rms.closeRecordStore();
			} catch (Exception e)
			{
			}
			Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
		}
		if ((command == save) && (displayable == f))
		{
			iphong = tphong.getString();
			iban = tban.getString();
			imk = tmk.getString();
			if (cg1.isSelected(0))
				chedo = 1;
			if (cg1.isSelected(1))
				chedo = 2;
			if (cg2.isSelected(0))
				tudong = 1;
			if (cg2.isSelected(1))
				tudong = 2;
			if (cg2.isSelected(2))
				tudong = 3;
			if (cg2.isSelected(3))
				tudong = 4;
			if (cg2.isSelected(4))
				tudong = 5;
		}
		if (command == cancel)
			Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
		if (command == save)
		{
			Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
			wapviphack1.showMessage("\u0110\u00E3 l\u01B0u c\u00E0i \u0111\u1EB7t !");
		}
		
	}
	
	public void upRMS()
	{
		wapviphack1.o_time = "23:45:00";
		try
		{
			rms = RecordStore.openRecordStore("SetOut", true);
			if (rms.getNumRecords() != 0)
			{
				bis = new ByteArrayInputStream(rms.getRecord(1));
				dis = new DataInputStream(bis);
				wapviphack1.o_time = dis.readUTF();
				dis.close();
				bis.close();
			}
			rms.closeRecordStore();
		} catch (Exception e)
		{
		}
		setHT();
	}
	
	public void setHT()
	{
		String[] parts = pla(wapviphack1.o_time, ":");
		if (parts.length < 3)
			return;
		wapviphack1.o_h = Integer.parseInt(parts[0]);
		wapviphack1.o_m = Integer.parseInt(parts[1]);
		wapviphack1.o_s = Integer.parseInt(parts[2]);
	}
	
	public void autoOut()
	{
		if ((wapviphack1.o_h == 0) && (wapviphack1.o_m == 0) && (wapviphack1.o_s == 0))
			return;
		Calendar now;
		if (((now = Calendar.getInstance()).get(11) == wapviphack1.o_h) && (now.get(12) > wapviphack1.o_m || now.get(12) == wapviphack1.o_m && now.get(13) >= wapviphack1.o_s))
		{
			(new SaveAndRefreshAction()).perform();
			wapviphack1.atlo = false;
		}
		
	}
	
	// Splits str at every occurrence of delim; a trailing delimiter is implied.
	public static String[] pla(String str, String delim)
	{
		Vector parts = new Vector();
		if (!str.endsWith(delim))
			str = str + delim;
		int start = 0;
		int end;
		for (end = str.indexOf(delim); end != -1; end = str.indexOf(delim, start))
		{
			parts.addElement(str.substring(start, end));
			start = end + delim.length();
		}
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}
}
