/*
 * Starts the Spring application. It scans everything under com.calnelor.vanke and registers every
 * mapper interface in the dao package. It enables scheduled jobs and runs a JcClient whose
 * received messages go to ResultListener. The fully qualified bean name generator means classes
 * that share a simple name in different packages do not clash as bean names.
 */
package com.calnelor.vanke.sc;

import com.calnelor.apollo.client.netty.JcClient;
import com.calnelor.vanke.sc.mq.listener.jc.base.ResultListener;

import java.io.IOException;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.FullyQualifiedAnnotationBeanNameGenerator;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * 启动类：接收集成平台消息，入库后由 TaskJob 按请求名分发
 */
@SpringBootApplication(scanBasePackages = "com.calnelor.vanke",
        nameGenerator = FullyQualifiedAnnotationBeanNameGenerator.class)
@EnableScheduling
@MapperScan("com.calnelor.vanke.in.repository.dao")
public class ScApplication {

    public static void main(String[] args) {
        SpringApplication.run(ScApplication.class, args);
    }

    /**
     * 集成平台客户端，收到的消息交给 mq 的 ResultListener 入库.
     */
    @Bean(initMethod = "start", destroyMethod = "close")
    public JcClient jcClient(@Value("${jc.client.port}") int port, ResultListener resultListener) throws IOException {
        // Spring calls start once the bean is built and close at shutdown. The port comes from
        // jc.client.port, and startup fails when that property is missing or not an int.
        return new JcClient(port, resultListener);
    }
}
