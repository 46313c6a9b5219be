package app.guard.ui;

import Venus.manager.IrmsCallback;

import java.util.Iterator;
import java.util.Vector;

import org.jdesktop.swingx.auth.LoginService;

/**
 * 使用用户的数据库验证一个登录
 */
public final class LoginAuthenticator extends LoginService
{
    /**
     * Constructs a new object with the given list of usable accounts and a recorder to 
     * log users that have logged in.
     */
    public LoginAuthenticator(Vector users, IrmsCallback logger)
    {
        accounts = users;
        recorder = logger;
    }

    /**
     * Used by the JXLogin dialog to determine if any account matches the 
     * given username and password. 
     * 
     * @param name Username
     * @param password Password
     * @param server Server (not checked)
     * @return true if an account matches
     */
    public final boolean authenticate(String name, char[] password, String server)
    {
        Iterator i = accounts.iterator();

        UserRecord user;

        while (i.hasNext())
        {
            user = (UserRecord)i.next();

            if (user.name.equals(name) && new String(user.secret).equals(new String(password)))
            {
                // 记录此用户登录
                recorder.setUser(user);
                return true;
            }
        }
        return false;
    }

    /** Used to keep track of who is logged in. */
    private IrmsCallback recorder;

    /** The user accounts to compare with during authentication. */
    private Vector accounts;
}
