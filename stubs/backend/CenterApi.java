// Stand-in for baby-server's early-education part: centers with their doctors, activities and body exams, the user's hospital, sign-ups, exam bookings and SMS codes.
package backend;

import static backend.Backend.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;

final class CenterApi {
    private static final String S = "/baby-server/";
    private static final Random random = new Random();

    private CenterApi() {
    }

    static void register() {
        on(S + "center/me", q -> {
            // "centers": the user's own center (BabyCenterActivity); "center": every center (BabyCenterMainActivity).
            JSONObject d = data("center", st.getJSONArray("centers"));
            JSONObject mine = q.user == null ? null : find("centers", "hid", q.user.getLongValue("hid"));
            if (mine != null) {
                d.put("centers", copy(mine));
            }
            return ok(d);
        });
        on(S + "center/all", q -> centers(null, null));
        on(S + "center/get", q -> centers(q.body.getString("province"), q.body.getString("city")));
        on(S + "center/doctors", q -> {
            JSONObject c = find("centers", "hid", q.body.getLongValue("hid"));
            return c == null ? fail("A00002", "医院不存在") : ok(data("doctors", c.get("doctors")));
        });
        on(S + "user/editCenter", auth(q -> {
            JSONObject c = find("centers", "hid", q.body.getLongValue("hid"));
            if (c == null) {
                return fail("A00002", "医院不存在");
            }
            q.user.put("hid", c.getLongValue("hid"));
            return ok(new JSONObject());
        }));
        on(S + "activity/list", auth(q -> {
            JSONObject c = find("centers", "hid", q.body.getLongValue("hid"));
            // Without activities the reply has no "list".
            return ok(c == null || c.getJSONArray("activities").isEmpty() ? new JSONObject() : data("list", c.get("activities")));
        }));
        on(S + "activity/onlyone", auth(q -> {
            JSONObject a = activity(q.body.getLongValue("activityId"));
            return a == null ? fail("A00002", "活动不存在") : ok(data("activityInfo", a));
        }));
        on(S + "bodyExam/list", auth(q -> {
            JSONArray list = new JSONArray();
            for (Object o : st.getJSONArray("bodyExams")) {
                JSONObject e = (JSONObject) o;
                if (e.getLongValue("hid") == q.user.getLongValue("hid") && !e.getBooleanValue("deleted")) {
                    list.add(e);
                }
            }
            return ok(data("babyBodyExams", list));
        }));
        on(S + "bodyExam/onlyone", auth(q -> {
            JSONObject e = find("bodyExams", "id", q.body.getLongValue("bodyExamId"));
            return e == null ? fail("A00002", "体检不存在") : ok(data("bodyExamInfo", e));
        }));
        // Sign-ups are read back as MyAct (parent under "name"), exam bookings as MyOrder (parent under "userName").
        on(S + "activity/add", auth(q -> add(q, "activity", activity(q.body.getLongValue("activityId")))));
        on(S + "bodyExam/add", auth(q -> add(q, "bodyExam", find("bodyExams", "id", q.body.getLongValue("examinationId")))));
        for (final String kind : new String[]{"activity", "bodyExam"}) {
            on(S + kind + "/makcode", auth(q -> {
                String phone = q.body.getString("phone");
                if (phone == null || phone.isEmpty()) {
                    return fail("B00005", "请输入手机号");
                }
                codes().put(phone, String.valueOf(1000 + random.nextInt(9000)));
                return ok(new JSONObject());
            }));
            on(S + kind + "/edit", auth(q -> {
                JSONObject row = row(q, kind);
                if (row == null) {
                    return fail("A00002", "预约不存在");
                }
                row.put(kind.equals("activity") ? "name" : "userName", q.body.getString("userName"));
                row.put("appointTime", q.body.getLongValue("bookTime"));
                return ok(new JSONObject());
            }));
            on(S + kind + "/del", auth(q -> {
                JSONObject row = row(q, kind);
                if (row == null) {
                    return fail("A00002", "预约不存在");
                }
                row.put("restate", 2);
                return ok(new JSONObject());
            }));
            on(S + kind + "/mylist", auth(q -> {
                JSONArray rows = new JSONArray();
                for (Object o : table(kind)) {
                    if (((JSONObject) o).getLongValue("userId") == q.user.getLongValue("userId")) {
                        rows.add(o);
                    }
                }
                int size = q.body.getIntValue("size"), from = Math.min(rows.size(), (q.body.getIntValue("page") - 1) * size);
                // Without bookings the reply has no "rows".
                return ok(rows.isEmpty() ? new JSONObject() : data("rows", rows.subList(from, Math.min(rows.size(), from + size))));
            }));
        }
        // Test hook: the code last texted to a phone (what the phone shows).
        on("/stub-control/smscode", q -> ok(data("code", codes().getString(q.body.getString("phone")))));
    }

    private static Reply centers(String province, String city) {
        JSONArray list = new JSONArray();
        for (Object o : st.getJSONArray("centers")) {
            JSONObject c = (JSONObject) o;
            // Where a centre's province and city are the same (北京市), the app sends a district of it as the city.
            if (province == null || province.equals(c.getString("province"))
                    && (city.equals(c.getString("city")) || province.equals(c.getString("city")))) {
                list.add(c);
            }
        }
        return ok(data("centers", list));
    }

    private static JSONObject activity(long id) {
        for (Object c : st.getJSONArray("centers")) {
            for (Object a : ((JSONObject) c).getJSONArray("activities")) {
                if (((JSONObject) a).getLongValue("id") == id) {
                    return (JSONObject) a;
                }
            }
        }
        return null;
    }

    private static Reply add(Req q, String kind, JSONObject item) {
        JSONObject baby = baby(q);
        String phone = q.body.getString("phone");
        if (baby == null || item == null) {
            return fail("A00002", baby == null ? "宝宝不存在" : "预约项目不存在");
        }
        if (item.containsKey("time") && item.getLongValue("time") <= System.currentTimeMillis()) {
            return fail("B00004", "活动已结束");
        }
        if (phone == null || phone.isEmpty()) {
            return fail("B00005", "请输入手机号");
        }
        // A phone the user already has needs no code; a new one is checked against the code texted to it.
        if (!phone.equals(q.user.getString("phone"))) {
            if (q.body.getString("code") == null || !q.body.getString("code").equals(codes().getString(phone))) {
                return fail("B00004", "验证码错误");
            }
            codes().remove(phone);
            q.user.put("phone", phone);
        }
        JSONObject row = new JSONObject();
        row.put("id", nextId(kind + "Booking"));
        row.put("userId", q.user.getLongValue("userId"));
        row.put(kind.equals("activity") ? "babyActivity" : "babyBodyExam", copy(item));
        row.put(kind.equals("activity") ? "name" : "userName", q.body.getString("userName"));
        row.put("babyName", q.body.getString("babyName"));
        row.put("sex", baby.getString("gender"));
        row.put("phone", phone);
        row.put("appointTime", q.body.getLongValue("bookTime"));
        row.put("restate", 0);
        table(kind).add(row);
        return ok(new JSONObject());
    }

    // The user's booking of this kind named by the "id" param.
    private static JSONObject row(Req q, String kind) {
        for (Object o : table(kind)) {
            JSONObject r = (JSONObject) o;
            if (r.getLongValue("id") == q.body.getLongValue("id") && r.getLongValue("userId") == q.user.getLongValue("userId")) {
                return r;
            }
        }
        return null;
    }

    private static JSONArray table(String kind) {
        if (!st.containsKey(kind + "Bookings")) {
            st.put(kind + "Bookings", new JSONArray());
        }
        return st.getJSONArray(kind + "Bookings");
    }

    private static JSONObject codes() {
        if (!st.containsKey("smsCodes")) {
            st.put("smsCodes", new JSONObject());
        }
        return st.getJSONObject("smsCodes");
    }
}
