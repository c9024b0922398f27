/*
 * Publishes a UTF-8 JSON message to a named RabbitMQ queue, declaring the queue first.
 */
package com.calnelor.vanke.sc.utils;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.springframework.amqp.core.AmqpAdmin;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 向RabbitMQ队列发送消息
 */
@Component
public class QueueSender {

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Autowired
    private AmqpAdmin amqpAdmin;

    public void sendSqsMessage(String queue, String message, Map<String, Object> property) {
        // The one-argument Queue is durable, non-exclusive and not auto-delete, and redeclaring it
        // with the same settings leaves it unchanged. The send then goes through the template's
        // default exchange, with the queue name as routing key.
        amqpAdmin.declareQueue(new Queue(queue));
        MessageProperties properties = new MessageProperties();
        properties.setContentType(MessageProperties.CONTENT_TYPE_JSON);
        // Each map entry becomes a message header; the map must not be null, and an empty map adds
        // none.
        property.forEach(properties::setHeader);
        rabbitTemplate.send(queue, new Message(message.getBytes(StandardCharsets.UTF_8), properties));
    }
}
