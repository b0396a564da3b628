package com.avos.avoscloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * A plain stand-in of the game's cloud functions (getAdvert, startGame, ckQuestionAnswer,
 * getTheReward, getTopUser, getCode2d), run in process by AVCloud over the rows in Cloud.
 * Refusals are AVException(1, text), which the app shows as they are ("403" reads as missing
 * parameters, "500" as an already finished task).
 *
 * Rows it uses: "Question" (title, answers[4], answer), "QuestionPackage" (title, cover, points
 * [min, max], questions, videos), "Video" (available), "ShopItem" (title, price, priceType, stock,
 * available), "SysConfig" (key/value: basicGameStep, basicGameReward, code2dBaseUrl), "_User"
 * (points, questionPackage, displayName, bestGameStep); it writes "GameLocker" and "BillRecord".
 */
final class GameServer {
    private static final String LOCKER = "GameLocker";

    private GameServer() {
    }

    static Object call(String name, Map<String, ?> params) throws AVException {
        Map<String, ?> p = params == null ? Collections.<String, Object>emptyMap() : params;
        switch (name) {
            case "getAdvert":
                user(p);
                return getAdvert();
            case "startGame":
                return startGame(user(p), text(p, "type"), (String) p.get("questionPackage"));
            case "ckQuestionAnswer":
                return ckQuestionAnswer(locker(text(p, "gameLocker")), text(p, "answer"));
            case "getTheReward":
                return getTheReward(locker(text(p, "gameLocker")));
            case "getTopUser":
                return getTopUser(text(p, "displayName"));
            case "getCode2d":
                return getCode2d(user(p), text(p, "id"));
            default:
                throw refuse("云函数不存在：" + name);
        }
    }

    /** The question packages on offer: objectId, title, cover{url}, points[min, max]. */
    private static JSONArray getAdvert() {
        JSONArray adverts = new JSONArray();
        for (JSONObject pkg : Cloud.rows("QuestionPackage")) {
            if (Boolean.FALSE.equals(pkg.get("available"))) {
                continue;
            }
            JSONObject advert = new JSONObject(true);
            advert.put("objectId", pkg.getString("objectId"));
            advert.put("title", pkg.getString("title"));
            JSONObject cover = pkg.getJSONObject("cover");
            if (cover != null) {
                JSONObject coverView = new JSONObject(true);
                coverView.put("url", cover.getString("url"));
                advert.put("cover", coverView);
            }
            advert.put("points", pkg.getJSONArray("points"));
            adverts.add(advert);
        }
        return adverts;
    }

    /**
     * Opens a game locker with its questions: basic takes basicGameStep of all questions, endless
     * goes through all of them in a loop, advert takes its package's. The order is shuffled by a
     * Random seeded with the locker id. Without a package id, an advert game takes the first
     * package the player has not won yet.
     */
    private static JSONObject startGame(JSONObject user, String type, String packageId) throws AVException {
        String lockerId = Cloud.newId();
        Random random = new Random(lockerId.hashCode());
        List<String> questions = new ArrayList<>();
        JSONArray movies = new JSONArray();
        JSONObject pkg = null;
        int totalStep;
        if (type.equals("basic") || type.equals("endless")) {
            for (JSONObject question : Cloud.rows("Question")) {
                questions.add(question.getString("objectId"));
            }
            Collections.shuffle(questions, random);
            if (type.equals("basic")) {
                questions = new ArrayList<>(questions.subList(0, Math.min(questions.size(), config("basicGameStep", 5))));
                for (JSONObject video : Cloud.rows("Video")) {
                    if (video.getBooleanValue("available")) {
                        movies.add(video.getString("objectId"));
                    }
                }
                totalStep = questions.size();
            } else {
                totalStep = 0;
            }
        } else if (type.equals("advert")) {
            pkg = packageToPlay(user, packageId);
            for (Object question : pkg.getJSONArray("questions")) {
                questions.add(idOf(question));
            }
            Collections.shuffle(questions, random);
            for (Object video : pkg.getJSONArray("videos")) {
                movies.add(idOf(video));
            }
            totalStep = questions.size();
        } else {
            throw refuse("未知的游戏类型：" + type);
        }
        if (questions.isEmpty()) {
            throw refuse("题库里还没有题目");
        }

        JSONObject locker = new JSONObject(true);
        locker.put("objectId", lockerId);
        locker.put("user", AVObject.pointer("_User", user.getString("objectId")));
        locker.put("type", type);
        locker.put("gameStep", 1);
        locker.put("totalStep", totalStep);
        locker.put("won", false);
        locker.put("finished", false);
        locker.put("rewarded", false);
        locker.put("questions", new JSONArray(new ArrayList<Object>(questions)));
        if (pkg != null) {
            locker.put("questionPackage", pkg.getString("objectId"));
        }
        Cloud.insert(LOCKER, locker);

        JSONObject result = gameView(locker);
        result.put("question", questionView(currentQuestion(locker)));
        result.put("movies", movies);
        return result;
    }

    private static JSONObject packageToPlay(JSONObject user, String packageId) throws AVException {
        List<String> won = ids(user.getJSONArray("questionPackage"));
        if (packageId == null || packageId.isEmpty()) {
            for (JSONObject pkg : Cloud.rows("QuestionPackage")) {
                if (!Boolean.FALSE.equals(pkg.get("available")) && !won.contains(pkg.getString("objectId"))) {
                    return pkg;
                }
            }
            throw refuse("500");
        }
        JSONObject pkg = Cloud.row("QuestionPackage", packageId);
        if (pkg == null || Boolean.FALSE.equals(pkg.get("available"))) {
            throw refuse("该题包不存在");
        }
        if (won.contains(packageId)) {
            throw refuse("500");
        }
        return pkg;
    }

    /**
     * Checks the answer to the locker's current question. Right: the next question, or won on the
     * last step of a basic or advert game. Wrong: the game ends with the right answer, and an
     * endless game records its count of right answers as the player's bestGameStep if higher.
     */
    private static JSONObject ckQuestionAnswer(JSONObject locker, String answer) throws AVException {
        if (locker.getBooleanValue("finished")) {
            throw refuse("本局游戏已经结束");
        }
        JSONObject question = currentQuestion(locker);
        String rightAnswer = question.getString("answer");
        boolean passed = rightAnswer != null && rightAnswer.trim().equals(answer.trim());
        int step = locker.getIntValue("gameStep");
        JSONObject next = null;
        if (passed) {
            if (!locker.getString("type").equals("endless") && step >= locker.getIntValue("totalStep")) {
                locker.put("won", true);
                locker.put("finished", true);
            } else {
                locker.put("gameStep", step + 1);
                next = questionView(currentQuestion(locker));
            }
        } else {
            locker.put("finished", true);
            if (locker.getString("type").equals("endless")) {
                JSONObject user = Cloud.row("_User", locker.getJSONObject("user").getString("objectId"));
                if (user != null && step - 1 > user.getIntValue("bestGameStep")) {
                    user.put("bestGameStep", step - 1);
                }
            }
        }
        JSONObject result = gameView(locker);
        result.put("passed", passed);
        if (next != null) {
            result.put("question", next);
        }
        if (!passed) {
            result.put("answer", rightAnswer);
        }
        return result;
    }

    /**
     * Pays a won locker once: basic pays basicGameReward; advert pays the package's max points
     * less half the span (max - min) per game of that package the player lost before, never
     * below min, and adds the package to the player's questionPackage.
     */
    private static JSONObject getTheReward(JSONObject locker) throws AVException {
        if (!locker.getBooleanValue("won")) {
            throw refuse("本局游戏还没有获胜，不能领取奖励");
        }
        if (locker.getBooleanValue("rewarded")) {
            throw refuse("500");
        }
        String userId = locker.getJSONObject("user").getString("objectId");
        JSONObject user = Cloud.row("_User", userId);
        if (user == null) {
            throw refuse("用户不存在");
        }
        JSONArray packages = user.getJSONArray("questionPackage");
        if (packages == null) {
            packages = new JSONArray();
            user.put("questionPackage", packages);
        }
        int reward;
        String packageId = locker.getString("questionPackage");
        if (packageId != null) {
            if (ids(packages).contains(packageId)) {
                throw refuse("500");
            }
            JSONObject pkg = Cloud.row("QuestionPackage", packageId);
            JSONArray points = pkg.getJSONArray("points");
            int min = points.getIntValue(0);
            int max = points.getIntValue(1);
            int lost = 0;
            for (JSONObject other : Cloud.rows(LOCKER)) {
                if (packageId.equals(other.getString("questionPackage"))
                        && userId.equals(other.getJSONObject("user").getString("objectId"))
                        && other.getBooleanValue("finished") && !other.getBooleanValue("won")) {
                    lost++;
                }
            }
            reward = Math.max(min, max - lost * (max - min) / 2);
            packages.add(packageId);
        } else {
            reward = config("basicGameReward", 10);
        }
        user.put("points", user.getIntValue("points") + reward);
        locker.put("rewarded", true);

        JSONObject userView = new JSONObject(true);
        userView.put("points", user.getIntValue("points"));
        userView.put("questionPackage", new JSONArray(new ArrayList<Object>(ids(packages))));
        JSONObject result = new JSONObject(true);
        result.put("points", reward);
        result.put("user", userView);
        return result;
    }

    /**
     * Players with a display name ranked by bestGameStep, highest first (ties keep row order):
     * the top ten, and the rank of the one named (0 when not ranked).
     */
    private static JSONObject getTopUser(String displayName) {
        List<JSONObject> ranked = new ArrayList<>();
        for (JSONObject user : Cloud.rows("_User")) {
            String name = user.getString("displayName");
            if (name != null && !name.isEmpty()) {
                ranked.add(user);
            }
        }
        Collections.sort(ranked, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Integer.compare(b.getIntValue("bestGameStep"), a.getIntValue("bestGameStep"));
            }
        });
        JSONArray top = new JSONArray();
        int yourRank = 0;
        for (int i = 0; i < ranked.size(); i++) {
            JSONObject user = ranked.get(i);
            if (i < 10) {
                JSONObject entry = new JSONObject(true);
                entry.put("displayName", user.getString("displayName"));
                entry.put("rank", i + 1);
                entry.put("bestGameStep", user.getIntValue("bestGameStep"));
                top.add(entry);
            }
            if (yourRank == 0 && displayName.equals(user.getString("displayName"))) {
                yourRank = i + 1;
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("topArr", top);
        result.put("yourRank", yourRank);
        return result;
    }

    /**
     * Buys one of an available shop item with the player's points: the price is taken off, the
     * stock goes down by one and a "BillRecord" row is written; the result is the URL of the
     * redemption code image, code2dBaseUrl + the bill's objectId + ".png".
     */
    private static String getCode2d(JSONObject user, String shopItemId) throws AVException {
        JSONObject shopItem = Cloud.row("ShopItem", shopItemId);
        if (shopItem == null || !shopItem.getBooleanValue("available")) {
            throw refuse("该商品不存在或已下架");
        }
        if (shopItem.containsKey("stock") && shopItem.getIntValue("stock") <= 0) {
            throw refuse("该商品已经兑换完了");
        }
        int price = shopItem.getIntValue("price");
        int points = user.getIntValue("points");
        if (points < price) {
            throw refuse("你的金币不足，兑换该商品需要" + price + "金币");
        }
        user.put("points", points - price);
        if (shopItem.containsKey("stock")) {
            shopItem.put("stock", shopItem.getIntValue("stock") - 1);
        }
        JSONObject bill = new JSONObject(true);
        bill.put("user", AVObject.pointer("_User", user.getString("objectId")));
        bill.put("shopItem", AVObject.pointer("ShopItem", shopItemId));
        bill.put("title", shopItem.getString("title"));
        bill.put("price", price);
        bill.put("priceType", shopItem.getString("priceType"));
        Cloud.insert("BillRecord", bill);
        String base = configText("code2dBaseUrl", "http://127.0.0.1:1/code2d/");
        return base + bill.getString("objectId") + ".png";
    }

    /** {gameLocker{objectId, type, gameStep, totalStep, won}} plus QuestionPackage for advert. */
    private static JSONObject gameView(JSONObject locker) {
        JSONObject view = new JSONObject(true);
        view.put("objectId", locker.getString("objectId"));
        view.put("type", locker.getString("type"));
        view.put("gameStep", locker.getIntValue("gameStep"));
        view.put("totalStep", locker.getIntValue("totalStep"));
        view.put("won", locker.getBooleanValue("won"));
        JSONObject result = new JSONObject(true);
        result.put("gameLocker", view);
        if (locker.getString("questionPackage") != null) {
            result.put("QuestionPackage", locker.getString("questionPackage"));
        }
        return result;
    }

    /** The question without its right answer. */
    private static JSONObject questionView(JSONObject question) {
        JSONObject view = new JSONObject(true);
        view.put("objectId", question.getString("objectId"));
        view.put("title", question.getString("title"));
        view.put("answers", question.getJSONArray("answers"));
        return view;
    }

    private static JSONObject currentQuestion(JSONObject locker) throws AVException {
        List<String> questions = ids(locker.getJSONArray("questions"));
        int step = locker.getIntValue("gameStep");
        JSONObject question = Cloud.row("Question", questions.get((step - 1) % questions.size()));
        if (question == null) {
            throw refuse("题目不存在");
        }
        return question;
    }

    private static JSONObject user(Map<String, ?> p) throws AVException {
        Object uid = p.get("uid");
        if (uid == null) {
            throw refuse("用户未登录，请登陆后再试");
        }
        JSONObject user = Cloud.row("_User", uid.toString());
        if (user == null) {
            throw refuse("用户不存在");
        }
        return user;
    }

    private static JSONObject locker(String id) throws AVException {
        JSONObject locker = Cloud.row(LOCKER, id);
        if (locker == null) {
            throw refuse("本局游戏不存在");
        }
        return locker;
    }

    /** A required parameter; a missing one is refused with "403". */
    private static String text(Map<String, ?> p, String key) throws AVException {
        Object value = p.get(key);
        if (value == null || value.toString().isEmpty()) {
            throw refuse("403");
        }
        return value.toString();
    }

    private static int config(String key, int defaultValue) {
        try {
            return Integer.parseInt(configText(key, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static String configText(String key, String defaultValue) {
        for (JSONObject row : Cloud.rows("SysConfig")) {
            if (key.equals(row.getString("key")) && row.getString("value") != null) {
                return row.getString("value");
            }
        }
        return defaultValue;
    }

    /** A row's list of ids or pointers as ids. */
    private static List<String> ids(List<?> values) {
        List<String> ids = new ArrayList<>();
        if (values != null) {
            for (Object value : values) {
                ids.add(idOf(value));
            }
        }
        return ids;
    }

    private static String idOf(Object value) {
        return value instanceof Map ? String.valueOf(((Map<?, ?>) value).get("objectId")) : String.valueOf(value);
    }

    private static AVException refuse(String message) {
        return new AVException(1, message);
    }
}
