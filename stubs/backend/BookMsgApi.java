// Stand-in for baby-server's e-book, search and message endpoints: book catalogs and their versions, a search index over the pages, each user's messages and their read state.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

final class BookMsgApi {
    private BookMsgApi() {
    }

    static void register() {
        Backend.on("/baby-server/book/", BookMsgApi::book);
        Backend.on("/baby-server/search/book", BookMsgApi::search);
        Backend.on("/baby-server/message/list", Backend.auth(BookMsgApi::messages));
        Backend.on("/baby-server/message/readed", Backend.auth(BookMsgApi::readed));
        // Test hook: the signed-in user's inbox becomes {"count"} new unread messages.
        Backend.on("/stub-control/messages", Backend.auth(BookMsgApi::fillInbox));
    }

    // GET /baby-server/book/{id}/catalog: the book and its catalog tree; .../catalogver: its version.
    private static Backend.Reply book(Backend.Req q) {
        String[] p = q.path.split("/");
        JSONObject book = p.length == 5 && p[3].matches("\\d+") ? Backend.find("books", "id", Long.parseLong(p[3])) : null;
        if (book == null || !p[4].startsWith("catalog")) {
            return Backend.fail("A00002", "请求的资源不存在");
        }
        JSONObject d = new JSONObject();
        if (p[4].equals("catalogver")) {
            d.put("bookId", book.getIntValue("id"));
            d.put("updateTime", book.getLongValue("updateTime"));
        } else {
            JSONObject b = (JSONObject) book.clone();
            b.remove("catalog");
            d.put("book", b);
            d.put("catalog", outline(book.getJSONArray("catalog")));
        }
        return Backend.ok(d);
    }

    // The catalog as the app gets it: names and page URLs, without the pages' text.
    private static JSONArray outline(JSONArray nodes) {
        JSONArray out = new JSONArray();
        for (Object o : nodes) {
            JSONObject n = (JSONObject) ((JSONObject) o).clone();
            n.remove("content");
            if (n.containsKey("childrens")) {
                n.put("childrens", outline(n.getJSONArray("childrens")));
            }
            out.add(n);
        }
        return out;
    }

    private static void pages(JSONArray nodes, String key, JSONArray hits) {
        for (Object o : nodes) {
            JSONObject n = (JSONObject) o;
            String text = n.getString("content");
            if (text != null && (text.contains(key) || n.getString("name").contains(key))) {
                JSONObject hit = new JSONObject();
                hit.put("id", n.getIntValue("id"));
                hit.put("title", n.getString("name"));
                hit.put("url", n.getString("url"));
                hits.add(hit);
            }
            if (n.containsKey("childrens")) {
                pages(n.getJSONArray("childrens"), key, hits);
            }
        }
    }

    // POST {key, page, size}: the pages whose title or text holds the key, page by page.
    private static Backend.Reply search(Backend.Req q) {
        String key = q.body.getString("key");
        JSONArray hits = new JSONArray();
        if (key != null && !key.isEmpty()) {
            for (Object b : Backend.st.getJSONArray("books")) {
                pages(((JSONObject) b).getJSONArray("catalog"), key, hits);
            }
        }
        return Backend.ok(page(hits, q.body.getIntValue("page"), q.body.getIntValue("size")));
    }

    // One page of rows; a page past the last one answers the last page (and says so).
    private static JSONObject page(JSONArray all, int page, int size) {
        size = size > 0 ? size : 20;
        page = Math.min(Math.max(page, 1), Math.max(1, (all.size() + size - 1) / size));
        JSONObject d = new JSONObject();
        d.put("page", page);
        d.put("size", size);
        d.put("total", all.size());
        d.put("rows", new JSONArray(new ArrayList<Object>(all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)))));
        return d;
    }

    // The user's messages, newest first; a new user starts with the welcome messages of data.json.
    private static JSONArray inbox(Backend.Req q) {
        JSONObject inboxes = Backend.st.getJSONObject("inboxes");
        if (inboxes == null) {
            Backend.st.put("inboxes", inboxes = new JSONObject());
        }
        String userId = q.user.getString("userId");
        if (!inboxes.containsKey(userId)) {
            inboxes.put(userId, JSON.parseArray(Backend.st.getJSONArray("messages").toJSONString()));
        }
        JSONArray box = inboxes.getJSONArray(userId);
        box.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("createTime"), ((JSONObject) a).getLongValue("createTime")));
        return box;
    }

    private static Backend.Reply messages(Backend.Req q) {
        return Backend.ok(page(inbox(q), q.body.getIntValue("page"), q.body.getIntValue("size")));
    }

    private static Backend.Reply readed(Backend.Req q) {
        for (Object o : inbox(q)) {
            JSONObject m = (JSONObject) o;
            if (m.getIntValue("id") == q.body.getIntValue("id")) {
                m.put("readed", true);
                return Backend.ok(new JSONObject());
            }
        }
        return Backend.fail("A00002", "消息不存在");
    }

    private static Backend.Reply fillInbox(Backend.Req q) {
        JSONArray box = inbox(q);
        box.clear();
        long now = System.currentTimeMillis();
        for (int i = 1; i <= q.body.getIntValue("count"); i++) {
            JSONObject m = new JSONObject();
            m.put("id", 1000 + i);
            m.put("msg", "第" + i + "条消息");
            m.put("msgtype", "activity");
            m.put("msgUrl", "");
            m.put("createTime", now - i * 60000L);
            m.put("readed", false);
            box.add(m);
        }
        return Backend.ok(new JSONObject());
    }
}
