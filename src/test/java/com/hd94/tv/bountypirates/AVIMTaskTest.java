/*
 * Drives AVIMTask against a seeded cloud whose one conversation has captain and sailor as members,
 * first with no login and then as parrot. The second test checks the order that messaging needs:
 * log in, get the client, find the conversation, join it, then send. It then pages history
 * backwards from the oldest message of the first page.
 */
package com.hd94.tv.bountypirates;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.hd94.tv.bountypirates.tasks.AVIMTask;
import com.hd94.tv.bountypirates.tasks.AVTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.hd94.tv.bountypirates.Screens.error;
import static com.hd94.tv.bountypirates.Screens.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/** Job 14: AVIMTask over the seed's conversation "海盗港口" (members captain and sailor). */
@RunWith(RobolectricTestRunner.class)
public class AVIMTaskTest {
    @Test
    public void clientNeedsLoginAndAnOpenableId() {
        // With nobody logged in, asking for a client without passing one fails with the
        // login-required text.
        assertEquals("用户未登录，请登陆后再试", error(AVIMTask.getAVIMClient(null)));
        // An unopened client can't query; an empty id is refused with "403".
        assertEquals("哥们网络又崩坏了，啥人品啊。咋办？重！！！来！！！",
                error(AVIMTask.findConversation(AVIMClient.getInstance("u_parrot03").getQuery())));
        assertEquals("缺少参数", error(AVIMTask.imClientOpen(AVIMClient.getInstance(""))));
    }

    @Test
    public void joinSendAndPageMessages() {
        ok(AVTask.logInAsync("parrot", "polly789"));
        AVIMClient client = ok(AVIMTask.getAVIMClient(null));
        // The client belongs to the logged-in user's id, and passing an existing client hands it
        // back unchanged.
        assertSame(AVIMClient.getInstance("u_parrot03"), client);
        assertSame(client, ok(AVIMTask.getAVIMClient(client)));
        List<AVIMConversation> conversations = ok(AVIMTask.findConversation(client.getQuery()));
        assertEquals(1, conversations.size());
        AVIMConversation harbor = conversations.get(0);

        AVIMTextMessage hello = new AVIMTextMessage();
        hello.setText("嘎嘎！");
        // parrot is not a member yet, so sending is refused until imJion succeeds.
        assertEquals("你还不是这个对话的成员，请先加入", error(AVIMTask.imSendMessage(harbor, hello)));
        assertSame(harbor, ok(AVIMTask.imJion(harbor)));
        assertSame(hello, ok(AVIMTask.imSendMessage(harbor, hello)));
        assertNotNull(hello.getMessageId());

        List<AVIMMessage> newest = ok(AVIMTask.queryMessages(harbor, 3));
        // The newest page is in oldest-first order and ends with the message just sent.
        assertEquals(Arrays.asList("风暴要来了。", "那就快点出发。", "嘎嘎！"), texts(newest));
        // Passing that page's first message returns the three messages before it, again
        // oldest-first.
        List<AVIMMessage> older = ok(AVIMTask.queryMessages(harbor, newest.get(0), 3));
        assertEquals(Arrays.asList("起锚！", "是，船长！", "今天去金银岛。"), texts(older));
    }

    private static List<String> texts(List<AVIMMessage> messages) {
        List<String> texts = new ArrayList<>();
        for (AVIMMessage message : messages) {
            texts.add(((AVIMTextMessage) message).getText());
        }
        return texts;
    }
}
