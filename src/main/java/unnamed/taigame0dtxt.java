package unnamed;

/**
 * Shared UI strings, read by index, so their order must be kept.
 */
public final class taigame0dtxt {
    static String[] dialogLabels = {"Xong", "OK", "Hủy", "Hướng dẫn: Mỗi lời nhắn để ở mỗi dòng.", "NPC Sinh nhật"};
    static String[] tabKeys = {"mr", "lr", "hr", "tr"};
    static String[] autoLabels = {"Auto Cảm Xúc", "Auto Hành Động", " "};
    static String[] chatLabels = {"Nhái :))", "Bật", "Tắt", "Nhập tên nick nhái",
            "Đã bật chức năng nhái chat",
            "Đã tắt chức năng nhái chat", ":"};
}
