// Stand-in for the baby-server's profile and phone-binding endpoints (baby/edit, baby/makbindphonecode, baby/bindphone) and a state read-out for tests.
package backend;

import static backend.Backend.baby;
import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Backend.st;

import backend.Backend.Reply;
import backend.Backend.Req;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.ThreadLocalRandom;

final class MeApi {
    private MeApi() {
    }

    static void register() {
        Backend.on("/baby-server/baby/edit", Backend.auth(MeApi::edit));
        Backend.on("/baby-server/baby/makbindphonecode", Backend.auth(MeApi::phoneCode));
        Backend.on("/baby-server/baby/bindphone", Backend.auth(MeApi::bindPhone));
        // Test hook: what the stand-in keeps under a key of its state (e.g. the SMS code it sent).
        Backend.on("/stub-control/state", q -> ok(st.get(q.query.getString("key"))));
    }

    // The whole record is sent; the reply is the baby as kept.
    private static Reply edit(Req q) {
        JSONObject baby = baby(q);
        String name = q.body.getString("name");
        if (baby == null) {
            return fail("A00002", "宝宝不存在");
        }
        if (name == null || name.isEmpty() || !q.body.containsKey("birthTime")) {
            return fail("B00005", "参数错误");
        }
        baby.put("name", name);
        baby.put("gender", q.body.getIntValue("gender"));
        baby.put("birthTime", q.body.getLongValue("birthTime"));
        baby.put("photo", q.body.containsKey("photo") ? q.body.getString("photo") : "");
        JSONObject d = new JSONObject();
        d.put("baby", baby);
        return ok(d);
    }

    // "Sends" an SMS code: kept per user with the phone it was sent to.
    private static Reply phoneCode(Req q) {
        String phone = q.body.getString("phone");
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
            return fail("B00005", "手机号格式不正确");
        }
        if (st.getJSONArray("boundPhones").contains(phone)) {
            return fail("B00007", "该手机号已绑定其他账号");
        }
        JSONObject sent = new JSONObject();
        sent.put("phone", phone);
        sent.put("code", String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
        st.getJSONObject("phoneCodes").put(q.user.getString("userId"), sent);
        return ok(new JSONObject());
    }

    private static Reply bindPhone(Req q) {
        JSONObject sent = st.getJSONObject("phoneCodes").getJSONObject(q.user.getString("userId"));
        String phone = q.body.getString("phone");
        if (sent == null || !sent.getString("phone").equals(phone) || !sent.getString("code").equals(q.body.getString("code"))) {
            return fail("B00006", "验证码错误");
        }
        st.getJSONObject("phoneCodes").remove(q.user.getString("userId"));
        q.user.put("phone", phone);
        return ok(new JSONObject());
    }
}
