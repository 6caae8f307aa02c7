// Stand-in for baby-server's review and exam endpoints: other babies' works to rate, the ratings, card exams and their results.
package backend;

import static backend.Backend.fail;
import static backend.Backend.copy;
import static backend.Backend.find;
import static backend.Backend.ok;
import static backend.Backend.st;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ReviewApi {
    private static final int PAGE = 3;

    private ReviewApi() {
    }

    static void register() {
        Backend.on("/baby-server/card/push", Backend.auth(ReviewApi::push));
        Backend.on("/baby-server/veidoo/review", Backend.auth(ReviewApi::review));
        Backend.on("/baby-server/exam/exams", Backend.auth(ReviewApi::exam));
        Backend.on("/baby-server/exam/examresult", Backend.auth(ReviewApi::examResult));
    }

    // Works of other users' babies on the stage's photo and video cards that this user has not rated, grouped by
    // card; page 1 starts a run, and a run pushes no work twice.
    private static Backend.Reply push(Backend.Req q) {
        if (Backend.baby(q) == null) {
            return fail("A00002", "宝宝不存在");
        }
        String user = q.user.getString("userId");
        JSONArray run = q.body.getIntValue("page") > 1 ? st.getJSONObject("pushRuns").getJSONArray(user) : null;
        if (run == null) {
            run = new JSONArray();
            st.getJSONObject("pushRuns").put(user, run);
        }
        List<JSONObject> left = new ArrayList<JSONObject>();
        for (JSONObject w : works()) {
            JSONObject card = find("cards", "id", w.getLongValue("cardId"));
            if (card.getIntValue("stageId") == q.body.getIntValue("stageId") && !user.equals(w.getString("userId"))
                    && ("img".equals(card.getString("taskType")) || "video".equals(card.getString("taskType")))
                    && !run.contains(w.get("id")) && review(user, w.getLongValue("id")) == null) {
                left.add(w);
            }
        }
        left.sort(Comparator.comparingInt(w -> w.getIntValue("cardId")));
        JSONArray tasks = new JSONArray();
        for (JSONObject w : left.subList(0, Math.min(PAGE, left.size()))) {
            run.add(w.get("id"));
            JSONObject t = new JSONObject();
            // A copy each: a card shared by two works would be written as a "$ref" the app does not follow.
            t.put("card", copy(find("cards", "id", w.getLongValue("cardId"))));
            t.put("task", w);
            tasks.add(t);
        }
        JSONObject d = new JSONObject();
        d.put("tasks", tasks);
        return ok(d);
    }

    // moves, cute and shoot are 0..3 each; the work's score (0..10, shown as score/2 stars) is the mean of its ratings.
    private static Backend.Reply review(Backend.Req q) {
        JSONObject w = null;
        for (JSONObject o : works()) {
            w = o.getLongValue("id") == q.body.getLongValue("taskId") ? o : w;
        }
        if (w == null) {
            return fail("A00002", "作品不存在");
        }
        JSONObject r = new JSONObject();
        r.put("userId", q.user.getLongValue("userId"));
        r.put("taskId", w.getLongValue("id"));
        for (String k : new String[]{"cardId", "moves", "cute", "shoot"}) {
            r.put(k, q.body.getIntValue(k));
        }
        st.getJSONArray("reviews").add(r);
        int n = w.getIntValue("reviewNum");
        float given = (r.getIntValue("moves") + r.getIntValue("cute") + r.getIntValue("shoot")) * 10f / 9;
        w.put("score", Math.round((w.getIntValue("score") * n + given) / (n + 1)));
        w.put("reviewNum", n + 1);
        return ok(new JSONObject());
    }

    private static Backend.Reply exam(Backend.Req q) {
        JSONObject exam = find("exams", "cardId", q.body.getLongValue("cardId"));
        if (exam == null) {
            return fail("A00002", "请求的资源不存在");
        }
        JSONObject d = new JSONObject();
        d.put("exam", exam);
        return ok(d);
    }

    // The result completes the card for the baby: it is kept as the baby's task of that card (no media), which the
    // stage progress counts.
    private static Backend.Reply examResult(Backend.Req q) {
        JSONObject baby = Backend.baby(q);
        JSONObject card = find("cards", "id", q.body.getLongValue("cardId"));
        if (baby == null || card == null) {
            return fail("A00002", "请求的资源不存在");
        }
        JSONObject task = null;
        for (Object o : st.getJSONArray("tasks")) {
            JSONObject t = (JSONObject) o;
            task = t.getLongValue("bid") == baby.getLongValue("bid") && t.getLongValue("cardId") == card.getLongValue("id") ? t : task;
        }
        if (task == null) {
            task = new JSONObject();
            task.put("id", Backend.nextId("task"));
            task.put("bid", baby.getLongValue("bid"));
            task.put("userId", baby.getLongValue("userId"));
            task.put("stageId", card.getIntValue("stageId"));
            task.put("cardId", card.getIntValue("id"));
            task.put("url", "");
            task.put("img", "");
            task.put("reviewNum", 0);
            st.getJSONArray("tasks").add(task);
        }
        task.put("score", q.body.getIntValue("score"));
        task.put("uploadTime", System.currentTimeMillis());
        return ok(new JSONObject());
    }

    private static JSONObject review(String user, long taskId) {
        for (Object o : st.getJSONArray("reviews")) {
            JSONObject r = (JSONObject) o;
            if (user.equals(r.getString("userId")) && r.getLongValue("taskId") == taskId) {
                return r;
            }
        }
        return null;
    }

    // The seeded works of other babies, then the uploads kept in "tasks" (those with media).
    private static List<JSONObject> works() {
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (Object o : st.getJSONArray("pushTasks")) {
            all.add((JSONObject) o);
        }
        for (Object o : st.getJSONArray("tasks")) {
            JSONObject t = (JSONObject) o;
            if (t.getString("url") != null && !t.getString("url").isEmpty()) {
                all.add(t);
            }
        }
        return all;
    }
}
