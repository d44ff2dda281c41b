package unnamed;

import java.io.InputStream;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;

public final class autoav {

    public static boolean autoav = true;
    public static boolean autoav2 = false;
    private static int englishAnswerCount = 0;
    private static int vietnameseAnswerCount = 0;

    public static void handleChatMessage(String playerName, String message) {
        try {
            if ((playerName.indexOf("co.giao") == -1 || !autoav) && !autoav2) {
                return;
            }

            // Check if message contains player's name
            if (message.indexOf(Settings.getInstance().playerName) != -1) {
                if (playerName.indexOf("tieng.anh") != -1) {
                    englishAnswerCount++;
                    main.GameCanvas.showMessage("Bạn trả lời được " + englishAnswerCount + " câu tiếng Anh!");
                    wapviphack1.ttb = wapviphack1.now();
                }

                if (playerName.indexOf("tieng.viet") != -1) {
                    vietnameseAnswerCount++;
                    main.GameCanvas.showMessage("Bạn trả lời được " + vietnameseAnswerCount + " câu tiếng Việt!");
                    wapviphack1.ttb = wapviphack1.now();
                }
            }

            // Extract last word from message
            String separator = " ";
            String messageContent = message;
            while (messageContent.indexOf(separator) != -1) {
                messageContent = messageContent.substring(messageContent.indexOf(separator) + 1);
            }
            String query = normalizeQuery(messageContent);

            // Check if message contains question text
            int questionMarkIndex = message.indexOf("-");
            String normalizedMessage = normalizeQuery(message);
            int answerIndex = normalizedMessage.indexOf("dapan");

            // Handle question marker
            if (questionMarkIndex != -1) {
                String questionPart = message.substring(0, questionMarkIndex);
                queryKey = normalizeQuery(questionPart);
                String answer;
                if (autoav2) {
                    answer = "(" + fetchAnswer(queryKey) + ")";
                    Dispatcher.getInstance().sendChat(answer);
                } else {
                    answer = fetchAnswer(queryKey);
                    Dispatcher.getInstance().sendChat(answer);
                }
            }

            // Handle ellipsis marker
            if (message.indexOf("...") != -1) {
                String shortQuestion = message.substring(0, 10);
                queryKey = normalizeQuery(shortQuestion);
                String answer;
                if (autoav2) {
                    answer = "(" + fetchAnswer(queryKey) + ")";
                    Dispatcher.getInstance().sendChat(answer);
                } else {
                    answer = fetchAnswer(queryKey);
                    Dispatcher.getInstance().sendChat(answer);
                }
            }

            // Handle answer marker
            if (answerIndex != -1) {
                String savedAnswer = saveAnswer(queryKey, query);

                // Remove leading spaces
                while (savedAnswer.charAt(0) == ' ') {
                    savedAnswer = savedAnswer.substring(1, savedAnswer.length());
                }

                String response;
                if (autoav2) {
                    response = "(" + savedAnswer + ")";
                    Dispatcher.getInstance().sendChat(response);
                } else {
                    Dispatcher.getInstance().sendChat(savedAnswer);
                }
            }

        } catch (Exception ex) {
            // Ignore exceptions
        }
    }

    private static String queryKey = "avatarAV";

    private static String fetchAnswer(String query) {
        String url = "http://quiz.example/answers/processing.php?query=" + query;
        try {
            HttpConnection connection = (HttpConnection) Connector.open(url);
            if (connection.getResponseCode() != 200) {
                return null;
            }

            InputStream inputStream = ((InputConnection) connection).openInputStream();
            StringBuffer responseBuffer = new StringBuffer();
            int byteRead;

            while ((byteRead = inputStream.read()) != -1) {
                responseBuffer.append((char) byteRead);
            }

            String response = new String(responseBuffer.toString().getBytes(), "UTF-8");
            inputStream.close();
            ((Connection) connection).close();

            int lastIndex = response.lastIndexOf('<', response.length());
            String result = response.substring(lastIndex + 5);

            return decodeResponse(result);

        } catch (Exception ex) {
            return null;
        }
    }

    private static String saveAnswer(String query, String answer) {
        String url = "http://quiz.example/answers/save.php?query=" + query + "&response=" + answer;
        try {
            HttpConnection connection = (HttpConnection) Connector.open(url);
            if (connection.getResponseCode() != 200) {
                return null;
            }

            InputStream inputStream = ((InputConnection) connection).openInputStream();
            StringBuffer responseBuffer = new StringBuffer();
            int byteRead;

            while ((byteRead = inputStream.read()) != -1) {
                responseBuffer.append((char) byteRead);
            }

            String response = new String(responseBuffer.toString().getBytes(), "UTF-8");
            inputStream.close();
            ((Connection) connection).close();

            int lastIndex = response.lastIndexOf('>', response.length());
            String result = response.substring(lastIndex + 2);

            return decodeResponse(result);

        } catch (Exception ex) {
            return null;
        }
    }

    private static String normalizeQuery(String input) {
        String output = input.toLowerCase();

        // Remove spaces
        while (output.indexOf(" ") != -1) {
            String left = output.substring(0, output.indexOf(" "));
            String right = output.substring(output.indexOf(" ") + 1);
            output = left + right;
        }

        // Remove asterisks
        while (output.indexOf("*") != -1) {
            String left = output.substring(0, output.indexOf("*"));
            String right = output.substring(output.indexOf("*") + 1);
            output = left + right;
        }

        // Remove commas
        while (output.indexOf(",") != -1) {
            String left = output.substring(0, output.indexOf(","));
            String right = output.substring(output.indexOf(",") + 1);
            output = left + right;
        }

        // Remove Vietnamese accents
        for (int i = 0; i < output.length(); i++) {
            for (int j = 0; j < accentedChars.length(); j++) {
                if (output.charAt(i) == accentedChars.charAt(j)) {
                    output = output.replace(output.charAt(i), plainChars.charAt(j));
                }
            }
        }

        return output;
    }

    private static String decodeResponse(String input) {
        String output = input;
        output = replaceAll(output, "oof", "ồ");
        output = replaceAll(output, "ows", "ớ");
        output = replaceAll(output, "owf", "ờ");
        output = replaceAll(output, "dd", "đ");
        output = replaceAll(output, "oj", "ọ");
        output = replaceAll(output, "eer", "ể");
        output = replaceAll(output, "eex", "ễ");
        return output;
    }

    private static String replaceAll(String input, String find, String replace) {
        String output = input;
        while (output.indexOf(find) != -1) {
            String left = output.substring(0, output.indexOf(find));
            String right = output.substring(output.indexOf(find) + find.length());
            output = left + replace + right;
        }
        return output;
    }

    private static String accentedChars = "đùúủũụừứửữựèéẻẽẹềếểễệòóỏõọồốổỗộờớởỡợàáảãạầấẩẫậằắẳẵặìíỉĩịưêôơâăỳýỷỹỵ";
    private static String plainChars = "duuuuuuuuuueeeeeeeeeeoooooooooooooooaaaaaaaaaaaaaaaiiiiiueooayyyyy";

    public static String cvTelex(String input) {
        String lowerInput = input.toLowerCase();
        int length = lowerInput.length();
        String output = "";

        for (int i = 0; i < length; i++) {
            String currentChar = new String(new char[]{lowerInput.charAt(i)});
            int index = -1;

            for (int j = 0; j < cv1.length; j++) {
                if (currentChar.equals(cv1[j])) {
                    index = j;
                }
            }

            String replacement;
            if (index != -1) {
                replacement = cv2[index];
            } else {
                replacement = currentChar;
            }

            output = output + replacement;
        }

        return output;
    }

    public static String[] cv1 = {
        "á", "à", "ả", "ã", "ạ", "ă", "ắ", "ằ", "ẳ", "ẵ", "ặ", "â", "ấ", "ầ", "ẩ", "ẫ", "ậ", "đ",
        "é", "è", "ẻ", "ẽ", "ẹ", "ê", "ế", "ề", "ể", "ễ", "ệ", "í", "ì", "ỉ", "ĩ", "ị", "ó", "ò",
        "ỏ", "õ", "ọ", "ô", "ố", "ồ", "ổ", "ỗ", "ộ", "ơ", "ớ", "ờ", "ở", "ỡ", "ợ", "ú", "ù", "ủ",
        "ũ", "ụ", "ư", "ứ", "ừ", "ử", "ữ", "ự", "ý", "ỳ", "ỷ", "ỹ", "ỵ", " "
    };

    public static String[] cv2 = {
        "as", "af", "ar", "ax", "aj", "aw", "aws", "awf", "awr", "awx", "awj", "aa", "aas", "aaf", "aar", "aax", "aaj",
        "dd", "es", "ef", "er", "ex", "ej", "ee", "ees", "eef", "eer", "eex", "eej", "is", "if", "ir", "ix", "ij",
        "os", "of", "or", "ox", "oj", "oo", "oos", "oof", "oor", "oox", "ooj", "ow", "ows", "owf", "owr", "owx", "owj",
        "us", "uf", "ur", "ux", "uj", "uw", "uws", "uwf", "uwr", "uwx", "uwj", "ys", "yf", "yr", "yx", "yj", "$"
    };
}
