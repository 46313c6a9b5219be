/*
 * Holds one process-wide store of user accounts and registration data, loaded once by the static
 * initializer from a file read through a decrypting stream, and written back through writeDatabase
 * whenever saveUsers or saveRegistration runs. The static block builds an encrypt and a decrypt
 * cipher from the same key and parameters, creates default admin and guest records, then reads the
 * file, falling back to defaults on any failure. Reads and writes share one fixed field order:
 * version, user list, owner, company, license, saved date. All state is static; most getters hand
 * out the live fields.
 */
package app.guard.ui;

import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 *注册数据库
 */
public final class UserDatabase
{
    /**
     * 保存到磁盘上的文件路径
     */
    public static final String filePath = System.getenv("ALLUSERSPROFILE") + "/PowerNETGuard/users.p7c";

    /** 磁盘上保存的管理员帐户 */
    public static UserRecord adminAccount;

    /** 保存在磁盘上的访客账户 */
    public static UserRecord guestAccount;

    /** 此数据库的版本 */
    public static int version;

    /** 磁盘中的用户列表 */
    private static Vector users;

    /** Cipher 实例用于编码/解码用户数据库 */
    private static Cipher encryptCipher, decryptCipher;

    /** 拥有者注册 */
    private static String owner;

    /** 公司注册 */
    private static String company;

    /** 软件当前的许可 */
    private static String license;
    
    /**保存用户数据的时间*/
    private static Date savedDate;

    /**
     * Attempts to load and decrypt the existing user database.
     */
    static
    {
        // 获取密钥的salt（盐值）至加密和解密密钥
        byte[] salt = 
            {
                0x01, 0x02, 0x03, 0x04,
                0x05, 0x06, 0x07, 0x08
            };

        // 创建相应的PBE加密和解密的
        try
        {
            PBEKeySpec keySpec;
            SecretKey key;
            PBEParameterSpec parameters;

            // 创建基于密码的密钥
            keySpec = new PBEKeySpec("PBE_PASSWORD_PLACEHOLDER".toCharArray(), salt, 19);
            // Both ciphers must come from this one key and parameter set, or a file written by
            // encryptCipher could not be read back by decryptCipher.
            key = SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(keySpec);
            parameters = new PBEParameterSpec(salt, 19);

            // 创建编码/解码Cipher
            encryptCipher = Cipher.getInstance(key.getAlgorithm());
            decryptCipher = Cipher.getInstance(key.getAlgorithm());

            encryptCipher.init(Cipher.ENCRYPT_MODE, key, parameters);
            decryptCipher.init(Cipher.DECRYPT_MODE, key, parameters);
        }
        catch (Exception e)
        {
            // A failure here is only printed, so the class still loads; the read below then fails
            // and the defaults are used.
            e.printStackTrace();
        }

        // 创建默认的用户账户
        adminAccount = new UserRecord("Admin", "Network:", "default", "".toCharArray(), true, true,
                true, true, true, true, true, true);

        // The guest record is built here but never put into the default user list.
        guestAccount = new UserRecord("", "Network:", "", "".toCharArray(), false, false, false, false, false,
                false, false, false);

        try
        {
            // 读取对象流
            ObjectInputStream i = new ObjectInputStream(new CipherInputStream(new FileInputStream(filePath),
                    decryptCipher));

            // 读取
            version = i.readInt(); // 版本
            // These reads must stay in the exact order writeDatabase writes them; any change in
            // one needs the same change in the other, or older files stop loading.
            users = (Vector) i.readObject(); // 用户列表
            owner = (String) i.readObject(); // 注册的所有者
            company = (String) i.readObject(); // 注册公司
            license = (String) i.readObject(); // 许可证
            savedDate = (Date) i.readObject();

            // 清空并关闭
            i.close();
        }
        catch (Exception e)
        {
            // If the failure comes after readInt, version keeps the value read from the file; if
            // the file is absent, version stays 0 and savedDate stays null.
            System.out.println("UserAdmin: old or absent user database.");
            // 失败，或者文件有问题或者缺少
            users = new Vector();
            users.add(adminAccount);

            // 设置默认值
            owner = "Anonymous";
            company = "Unknown";
            license = "Unlicensed";
        }
    }

    /**
     * 保存更新或新的用户账户数据库，并填写保存数据库的文件的时间。
     * 
     * @param newUsers   用户列表
     * @param newVersion 版本
     */
    public static void saveUsers(Vector newUsers, int newVersion)
    {
        // The shared list is refilled in place rather than replaced, so any caller holding the
        // vector from getUsers sees the new contents.
        users.removeAllElements();
        users.addAll(newUsers);
        version = newVersion;
        writeDatabase();
    }

    /**
     * 返回此用户列表的副本
     * 
     * @return 用户列表的副本
     */
    public static Vector getUsersCopy()
    {
        // Vector.clone copies the list but not its elements, so the UserRecord objects are still
        // shared with the database.
        return (Vector)users.clone();
    }

    /**
     * 保存所有者的注册和中央注册的数据库。
     * 
     * @param newOwner   拥有者
     * @param newCompany 公司
     * @param newLicense 许可证
     */
    public static void saveRegistration(String newOwner, String newCompany, String newLicense)
    {
        owner = newOwner;
        company = newCompany;
        license = newLicense;
        // Only a registration save stamps the date; saveUsers writes whatever date was loaded or
        // set before.
        savedDate = new Date();
        writeDatabase();
    }

    /** Helper function to write the database. */
    private static void writeDatabase()
    {
        // Exceptions are only printed, so callers get no sign that a save failed; if the encrypted
        // write throws, the XML file is not written either.
        try
        {
            // 创建流至写文件且关联加密cipher
            ObjectOutputStream o = new ObjectOutputStream(new CipherOutputStream(new FileOutputStream(filePath),
                    encryptCipher));

            // 记录此数据库
            o.writeInt(version);
            o.writeObject(users);
            o.writeObject(owner);
            o.writeObject(company);
            o.writeObject(license);
            o.writeObject(savedDate);

            // 清空并关闭
            o.flush();
            // Closing the cipher stream flushes the cipher's final block; without it the file
            // could not be decrypted in full.
            o.close();

            // 记录此DER文件
            XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(System
                    .getenv("ALLUSERSPROFILE")
                    + "/PowerNETGuard/Registration.der")));
            // 编码 所有者
            encoder.writeObject(owner);
            // 保存公司
            encoder.writeObject(company);
            // 保存许可证
            encoder.writeObject(license);
            // 关闭
            encoder.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the owner from the database.
     */
    public static String getOwner()
    {
        return owner;
    }

    /**
     * Returns the company from the database.
     */
    public static String getCompany()
    {
        return company;
    }

    /**
     * 获取保存用户数据的时间
     * @return 保存时间
     */
    public static Date getSavedDate()
    {
        return savedDate;
    }

    /**
     * Returns the license from the database.
     */
    public static String getLicense()
    {
        return license;
    }

    /**
     * 返回从磁盘加载的用户列表
     */
    public static Vector getUsers()
    {
        return users;
    }

    /**
     * 根据许可证的第七个字符返回许可级别。
     */
    public static int getLicenseLevel()
    {
        // The seventh character picks the level; for example the default "Unlicensed" has 'n' at
        // index 6 and gives 0. A license shorter than seven characters makes charAt throw
        // StringIndexOutOfBoundsException.
        switch (license.charAt(6))
        {
            case 'P':
                return 10;

            case 'E':
                return 70;

            case 'U':
                return 50;

            case 'A':
                return 100;

            default:
                return 0;
        }
    }
}
