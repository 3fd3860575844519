package com.dalverix.project.utils;

import org.eclipse.jgit.api.TransportConfigCallback;
import org.eclipse.jgit.transport.JschConfigSessionFactory;
import org.eclipse.jgit.transport.OpenSshConfig;
import org.eclipse.jgit.transport.SshTransport;
import org.eclipse.jgit.transport.Transport;

import com.jcraft.jsch.Session;

/**
 * Checks the ssh host key against ~/.ssh/known_hosts and refuses an unknown or changed one, as
 * createCredential does; other transports are left as they are.
 */
public class SshTransportConfigCallback implements TransportConfigCallback {

	@Override
	public void configure(Transport transport) {
		if (transport instanceof SshTransport) {
			((SshTransport) transport).setSshSessionFactory(new JschConfigSessionFactory() {
				@Override
				protected void configure(OpenSshConfig.Host hc, Session session) {
					// With "yes", JSch rejects any host whose key is not already in known_hosts,
					// instead of asking or adding it.
					session.setConfig("StrictHostKeyChecking", "yes");
				}
			});
		}
	}

}
