// Stand-in for baby-server's growth-stage and card endpoints: the stage map, its scores, the cards, the works uploaded for them and their ranking.
package backend;

import static backend.Backend.baby;
import static backend.Backend.data;
import static backend.Backend.fail;
import static backend.Backend.find;
import static backend.Backend.nextId;
import static backend.Backend.ok;
import static backend.Backend.st;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class StageApi {
    private StageApi() {
    }

    static void register() {
        Backend.on("/baby-server/grow/stages", q -> ok(data("stages", st.getJSONArray("stages"))));
        Backend.on("/baby-server/grow/getscore", Backend.auth(StageApi::scores));
        Backend.on("/baby-server/card/cards", q -> ok(data("cards", cards(q.body.getIntValue("stageId")))));
        Backend.on("/baby-server/card/completetask", Backend.auth(StageApi::completed));
        Backend.on("/baby-server/card/task", Backend.auth(StageApi::task));
        Backend.on("/baby-server/card/ranking", StageApi::ranking);
    }

    // A stage's score is 0..3 stars by the share of its cards the baby has done; only stages with done cards are listed.
    private static Backend.Reply scores(Backend.Req q) {
        JSONObject b = baby(q);
        if (b == null) {
            return fail("A00002", "宝宝不存在");
        }
        JSONArray scores = new JSONArray();
        for (Object o : st.getJSONArray("stages")) {
            int stageId = ((JSONObject) o).getIntValue("stageId");
            int done = tasks(b.getLongValue("bid"), "stageId", stageId).size(), all = cards(stageId).size();
            if (done > 0) {
                JSONObject s = new JSONObject();
                s.put("stageId", stageId);
                s.put("bid", b.getLongValue("bid"));
                s.put("score", Math.round(3f * done / all));
                scores.add(s);
            }
        }
        return ok(data("scores", scores));
    }

    private static Backend.Reply completed(Backend.Req q) {
        JSONObject b = baby(q);
        return b == null ? fail("A00002", "宝宝不存在")
                : ok(data("tasks", new JSONArray(new ArrayList<Object>(tasks(b.getLongValue("bid"), "stageId", q.body.getIntValue("stageId"))))));
    }

    // A new work for a card replaces the baby's earlier one (with its ratings); its id is the task id.
    private static Backend.Reply task(Backend.Req q) {
        JSONObject b = baby(q);
        JSONObject card = find("cards", "id", q.body.getLongValue("cardId"));
        String url = q.body.getString("url");
        if (b == null || card == null || url == null || url.isEmpty()) {
            return fail("B00005", "参数错误");
        }
        st.getJSONArray("tasks").removeAll(tasks(b.getLongValue("bid"), "cardId", card.getIntValue("id")));
        JSONObject t = new JSONObject();
        t.put("id", nextId("task"));
        t.put("bid", b.getLongValue("bid"));
        t.put("userId", q.user.getLongValue("userId"));
        t.put("stageId", card.getIntValue("stageId"));
        t.put("cardId", card.getIntValue("id"));
        t.put("url", url);
        t.put("img", q.body.containsKey("img") ? q.body.getString("img") : "");
        t.put("score", 0);
        t.put("reviewNum", 0);
        st.getJSONArray("tasks").add(t);
        return ok(data("taskId", t.getIntValue("id")));
    }

    // The card's three best-scored works (earlier first on a tie), each with its baby.
    private static Backend.Reply ranking(Backend.Req q) {
        List<JSONObject> works = new ArrayList<JSONObject>();
        for (Object o : st.getJSONArray("tasks")) {
            if (((JSONObject) o).getIntValue("cardId") == q.body.getIntValue("cardId")) {
                works.add((JSONObject) o);
            }
        }
        works.sort((x, y) -> y.getIntValue("score") != x.getIntValue("score") ? y.getIntValue("score") - x.getIntValue("score")
                : x.getIntValue("id") - y.getIntValue("id"));
        JSONArray ranking = new JSONArray();
        for (JSONObject w : works.subList(0, Math.min(3, works.size()))) {
            JSONObject b = find("babies", "bid", w.getLongValue("bid")), r = new JSONObject();
            r.put("baby", b);
            r.put("cardTask", w);
            ranking.add(r);
        }
        return ok(data("ranking", ranking));
    }

    private static JSONArray cards(int stageId) {
        JSONArray list = new JSONArray();
        for (Object o : st.getJSONArray("cards")) {
            if (((JSONObject) o).getIntValue("stageId") == stageId) {
                list.add(o);
            }
        }
        return list;
    }

    // The baby's works whose key (stageId or cardId) has the value.
    static List<JSONObject> tasks(long bid, String key, int value) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object o : st.getJSONArray("tasks")) {
            JSONObject t = (JSONObject) o;
            if (t.getLongValue("bid") == bid && t.getIntValue(key) == value) {
                list.add(t);
            }
        }
        return list;
    }
}
